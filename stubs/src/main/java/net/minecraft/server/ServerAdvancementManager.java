// Stand-in for Minecraft's ServerAdvancementManager: the advancements read from data/*/advancement/*.json.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

import standin.Resources;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();

    public ServerAdvancementManager() {
        // Only criterion names are read; Minecraft also reads parent, display and rewards.
        Resources.data("advancement").forEach((id, json) -> advancements.put(id, new AdvancementHolder(id,
                new Advancement(new ArrayList<>(json.getAsJsonObject("criteria").keySet())))));
    }

    public AdvancementHolder get(ResourceLocation id) {
        return advancements.get(id);
    }
}
