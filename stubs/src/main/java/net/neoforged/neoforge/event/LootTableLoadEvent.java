// Stand-in for NeoForge's LootTableLoadEvent: a loot table was loaded; listeners may add pools.
package net.neoforged.neoforge.event;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.bus.api.Event;

/**
 * Unlike NeoForge's event, this one cannot be cancelled and has no setTable.
 */
public class LootTableLoadEvent extends Event {
    private final ResourceLocation name;
    private final LootTable table;

    public LootTableLoadEvent(ResourceLocation name, LootTable table) {
        this.name = name;
        this.table = table;
    }

    public ResourceLocation getName() {
        return name;
    }

    public LootTable getTable() {
        return table;
    }
}
