// Stand-in for Minecraft's Language: the translations in use; where none is loaded, a key reads as itself.
package net.minecraft.locale;

import java.util.Map;

public class Language {
    /**
     * Empty here; Minecraft preloads English.
     */
    private static Language instance = new Language(Map.of());

    private final Map<String, String> storage;

    public Language(Map<String, String> storage) {
        this.storage = storage;
    }

    public static Language getInstance() {
        return instance;
    }

    public static void inject(Language language) {
        instance = language;
    }

    public String getOrDefault(String key) {
        return storage.getOrDefault(key, key);
    }

    public boolean has(String key) {
        return storage.containsKey(key);
    }
}
