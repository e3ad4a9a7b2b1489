package com.lanribex.chronocraft;

import com.lanribex.chronocraft.item.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemKilledByPlayerCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;

/**
 * Extra loot injected into vanilla loot tables - Chrono Shards from endermen,
 * Temporal Crystals from ancient city and end city chests.
 */
public final class ModLoot {

    /**
     * The loot pool to append to {@code table}, or {@code null} to leave it
     * alone.
     */
    public static LootPool.Builder extraPool(ResourceLocation table) {
        // Tables are matched by their location, so only the exact vanilla enderman, ancient city
        // and end city treasure tables get extra pools.
        if (table.equals(EntityType.ENDERMAN.getDefaultLootTable().location())) {
            // A 10% chance per kill, and only when a player made the kill.
            return pool(ModItems.CHRONO_SHARD, 0.10f)
                    .when(LootItemKilledByPlayerCondition.killedByPlayer());
        }
        if (table.equals(BuiltInLootTables.ANCIENT_CITY.location())) {
            // Chests roll for one crystal with a 20% chance; end city treasure below uses 15%.
            return pool(ModItems.TEMPORAL_CRYSTAL, 0.20f);
        }
        if (table.equals(BuiltInLootTables.END_CITY_TREASURE.location())) {
            return pool(ModItems.TEMPORAL_CRYSTAL, 0.15f);
        }
        // Null means every other table is left unchanged.
        return null;
    }

    private static LootPool.Builder pool(Item item, float chance) {
        // One entry gated by a single random-chance condition, so a roll yields the item or
        // nothing.
        return LootPool.lootPool()
                .add(LootItem.lootTableItem(item))
                .when(LootItemRandomChanceCondition.randomChance(chance));
    }

    private ModLoot() {}
}
