// Stand-in for the game's net.minecraft.locale.Language: en_us strings from each loaded namespace's lang file.
package net.minecraft.locale;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> strings = new HashMap<>();
    public static Language m_128107_() { return INSTANCE; }
    public String m_6834_(String key) { return strings.getOrDefault(key, key); }
    @SuppressWarnings("unchecked")
    public void load(String namespace) {
        var in = Language.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json");
        if (in == null) return;
        try (var reader = new InputStreamReader(in, StandardCharsets.UTF_8)) { strings.putAll(new Gson().fromJson(reader, Map.class)); }
        catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
    }
}
