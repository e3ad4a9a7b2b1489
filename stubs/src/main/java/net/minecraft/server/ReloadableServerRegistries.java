// Stand-in for Minecraft's ReloadableServerRegistries: the server's loot tables.
package net.minecraft.server;

import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public final class ReloadableServerRegistries {
    private ReloadableServerRegistries() {
    }

    public static class Holder {
        private final Map<ResourceKey<LootTable>, LootTable> lootTables;

        public Holder(Map<ResourceKey<LootTable>, LootTable> lootTables) {
            this.lootTables = lootTables;
        }

        /** The table, or an empty one if the server has none under that key. */
        public LootTable getLootTable(ResourceKey<LootTable> key) {
            return lootTables.getOrDefault(key, LootTable.EMPTY);
        }
    }
}
