// Stand-in for Minecraft 1.20.1's TranslatableContents (not the real class): a translation key and its arguments.
package net.minecraft.network.chat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;

public record TranslatableContents(String key, Object[] args) implements ComponentContents {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    public String getKey() { return key; }

    /** Translates the key and fills %s and %n$s with the arguments (components by their text); a missing key shows the key. */
    @Override public String resolve() {
        String pattern = Language.getInstance().getOrDefault(key);
        StringBuilder out = new StringBuilder();
        Matcher m = FORMAT.matcher(pattern);
        int next = 0;
        int last = 0;
        while (m.find()) {
            out.append(pattern, last, m.start());
            last = m.end();
            if (m.group(2).equals("%")) {
                out.append('%');
                continue;
            }
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (index >= 0 && index < args.length) {
                Object a = args[index];
                out.append(a instanceof FormattedText t ? t.getString() : String.valueOf(a));
            }
        }
        return out.append(pattern.substring(last)).toString();
    }
}
