// Stand-in for Minecraft 1.20.1's Language (not the real class): every assets/*/lang/en_us.json on the class path, merged.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class Language {
    private static Language instance;
    private final Map<String, String> entries;

    private Language(Map<String, String> entries) {
        this.entries = entries;
    }

    /**
     * Loaded once and never replaced; the game's Language can be swapped by inject when the client
     * language changes.
     */
    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language(load());
        return instance;
    }

    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }

    public boolean has(String key) { return entries.containsKey(key); }

    private static Map<String, String> load() {
        Map<String, String> map = new HashMap<>();
        try {
            for (String resource : langFiles()) {
                try (Reader r = new InputStreamReader(Language.class.getClassLoader().getResourceAsStream(resource), StandardCharsets.UTF_8)) {
                    JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : o.entrySet()) map.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } catch (Exception e) {
            // An unreadable or malformed lang file fails the whole load here; the game logs the
            // error and skips that file.
            throw new IllegalStateException("Could not read the lang files", e);
        }
        return map;
    }

    /** Resource names assets/<ns>/lang/en_us.json found in every class path root, folders and jars alike. */
    private static List<String> langFiles() throws IOException {
        List<String> out = new ArrayList<>();
        Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
        while (roots.hasMoreElements()) {
            URL url = roots.nextElement();
            if (url.getProtocol().equals("jar")) {
                try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                    jar.stream().map(e -> e.getName()).filter(n -> n.matches("assets/[^/]+/lang/en_us\\.json")).forEach(out::add);
                }
            } else {
                try (Stream<Path> dirs = Files.list(Path.of(url.toURI().getPath()))) {
                    dirs.filter(d -> Files.exists(d.resolve("lang/en_us.json")))
                            .forEach(d -> out.add("assets/" + d.getFileName() + "/lang/en_us.json"));
                } catch (java.net.URISyntaxException e) {
                    throw new IOException(e);
                }
            }
        }
        return out;
    }
}
