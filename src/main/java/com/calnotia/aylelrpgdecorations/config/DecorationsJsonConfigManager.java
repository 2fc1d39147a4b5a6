/*
 * Locates, reads, writes and merges JSON config files kept in a mod folder under the Forge config
 * directory. readJson turns a missing file or a non-object root into an empty object.
 * mergeMissingFields then fills that object from a defaults tree and reports whether anything
 * changed, so the caller can decide whether to call writeJson.
 */
package com.calnotia.aylelrpgdecorations.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

public final class DecorationsJsonConfigManager {
    /**
     * Pretty printing keeps the file readable, and disabling HTML escaping stops characters such
     * as < and = from being written as unicode escapes.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    private static final String FOLDER = "aylelrpgdecorations";

    private DecorationsJsonConfigManager() {
    }

    public static Path getConfigFilePath(final String fileName) {
        return FMLPaths.CONFIGDIR.get()
                .resolve(FOLDER)
                .resolve(fileName);
    }

    public static JsonObject readJson(final String fileName) throws IOException {
        // Creating the folder here means a later writeJson for the same name does not fail on a
        // missing parent.
        Files.createDirectories(FMLPaths.CONFIGDIR.get().resolve(FOLDER));

        final Path path = getConfigFilePath(fileName);

        if (!Files.exists(path)) {
            return new JsonObject();
        }

        try (final Reader reader = Files.newBufferedReader(path)) {
            final JsonElement parsed = JsonParser.parseReader(reader);
            // A root that is an array or a primitive is treated as empty, so the merge rebuilds it
            // from defaults.
            return parsed != null && parsed.isJsonObject()
                    ? parsed.getAsJsonObject()
                    : new JsonObject();
        }
    }

    public static void writeJson(final String fileName, final JsonObject json) throws IOException {
        Files.createDirectories(FMLPaths.CONFIGDIR.get().resolve(FOLDER));

        // newBufferedWriter truncates any existing file before writing.
        try (final Writer writer = Files.newBufferedWriter(getConfigFilePath(fileName))) {
            GSON.toJson(json, writer);
        }
    }

    /**
     * Adds defaults where a key is absent or JSON null, and recurses into objects present on both
     * sides. A non-object value is replaced where the default is an object. Existing primitives
     * and arrays are kept even when their type differs from the default. Copies are deep, so the
     * defaults tree is never shared with the result.
     */
    public static boolean mergeMissingFields(final JsonObject existing, final JsonObject defaults) {
        boolean modified = false;

        for (final String key : defaults.keySet()) {
            final JsonElement fresh = defaults.get(key);

            if (!existing.has(key) || existing.get(key).isJsonNull()) {
                existing.add(key, fresh.deepCopy());
                modified = true;
            } else if (fresh.isJsonObject() && existing.get(key).isJsonObject()) {
                modified |= mergeMissingFields(existing.getAsJsonObject(key), fresh.getAsJsonObject());
            } else if (fresh.isJsonObject()) {
                existing.add(key, fresh.deepCopy());
                modified = true;
            }
        }

        return modified;
    }
}
