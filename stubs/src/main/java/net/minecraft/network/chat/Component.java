// Plain stand-in for Minecraft's net.minecraft.network.chat.Component, made because the real game can't be had here.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * A text: literal, or a translation key with arguments. getString() translates through the
 * en_us language files loaded with loadLanguage; an unknown key shows as itself.
 */
public final class Component {
    private static final Map<String, String> LANGUAGE = new ConcurrentHashMap<>();

    private final String text;
    private final boolean translatable;
    private final Object[] args;

    private Component(String text, boolean translatable, Object[] args) {
        this.text = text;
        this.translatable = translatable;
        this.args = args;
    }

    public static Component m_237115_(String key) {
        return new Component(key, true, new Object[0]);
    }

    public static Component m_237110_(String key, Object... args) {
        return new Component(key, true, args.clone());
    }

    public static Component m_237119_() {
        return new Component("", false, new Object[0]);
    }

    /** Host: a text shown as is. */
    public static Component literal(String text) {
        return new Component(text, false, new Object[0]);
    }

    /** Host: reads assets/<namespace>/lang/en_us.json from the classpath into the language table. */
    public static void loadLanguage(String namespace) {
        String file = "assets/" + namespace + "/lang/en_us.json";
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try (InputStream in = (loader != null ? loader : Component.class.getClassLoader()).getResourceAsStream(file)) {
            if (in == null) throw new IllegalStateException("No language file " + file);
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                    LANGUAGE.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    public String getString() {
        if (!translatable) return text;
        String pattern = LANGUAGE.getOrDefault(text, text);
        if (args.length == 0) return pattern;
        // Nested components are shown as their own text; numbers keep their type for %d.
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
        }
        try {
            return String.format(Locale.ROOT, pattern, shown);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    @Override
    public String toString() { return getString(); }
}
