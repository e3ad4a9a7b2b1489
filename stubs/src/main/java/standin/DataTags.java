// The stand-in's own glue: tag contents read from data/<namespace>/tags/<registry>/<path>.json on the class path.
package standin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public final class DataTags {
    private static final Map<String, Set<ResourceLocation>> LOADED = new HashMap<>();

    private DataTags() {
    }

    public static boolean contains(TagKey<?> tag, ResourceLocation id) {
        return load(tag.registry().location().getPath(), tag.location()).contains(id);
    }

    /** The tag's ids, with "#" entries expanded; a tag no data file names is empty. */
    private static Set<ResourceLocation> load(String registry, ResourceLocation tag) {
        String path = "data/" + tag.getNamespace() + "/tags/" + registry + "/" + tag.getPath() + ".json";
        Set<ResourceLocation> known = LOADED.get(path);
        if (known != null) {
            return known;
        }
        Set<ResourceLocation> ids = new HashSet<>();
        LOADED.put(path, ids);
        try (InputStream in = ClassLoader.getSystemResourceAsStream(path)) {
            if (in == null) {
                return ids;
            }
            for (JsonElement value : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("values")) {
                // Only an object entry's "id" is read. Unlike Minecraft, this ignores the entry's
                // "required" flag and the file's "replace" flag. It also reads one file per path
                // instead of merging that path across data packs.
                String id = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                if (id.startsWith("#")) {
                    ids.addAll(load(registry, ResourceLocation.parse(id.substring(1))));
                } else {
                    ids.add(ResourceLocation.parse(id));
                }
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return ids;
    }
}
