/*
 * Checks the mod's loot on one game booted once for the class. Endermen are killed one at a time
 * and their chrono shard drops are counted by the kind of blow, and two chest loot tables are
 * rolled again and again looking for a temporal crystal. Each draw runs up to a hundred times,
 * because a single kill or roll may well yield nothing.
 */
package com.lanribex.chronocraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanribex.chronocraft.item.ModItems;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Game;
import standin.Launcher;

class ModLootTest {

    private static Game game;

    @BeforeAll
    static void boot() {
        game = Launcher.start("fabric");
    }

    /** Kills endermen one after another with the given blow, counting the chrono shards dropped. */
    private static int shardsFrom(int kills, boolean byPlayer) {
        // Each enderman is summoned at the same spot and hit for 100, more than an enderman's
        // health. Then every item entity within two blocks is read and discarded, so the next kill
        // doesn't count an old drop.
        int shards = 0;
        for (int i = 0; i < kills; i++) {
            EnderMan enderman = game.summon(EntityType.ENDERMAN, 20.5, -60, 20.5);
            // A player attack credits the kill to the player; the generic source has no attacker,
            // which is the case expected to drop no shard.
            DamageSource blow = byPlayer ? game.level.damageSources().playerAttack(game.player)
                    : game.level.damageSources().generic();
            enderman.hurt(blow, 100);
            for (ItemEntity drop : game.level.getEntitiesOfClass(ItemEntity.class, new AABB(enderman.blockPosition()).inflate(2))) {
                if (drop.getItem().is(ModItems.CHRONO_SHARD)) {
                    shards++;
                }
                drop.discard();
            }
        }
        return shards;
    }

    private static boolean rolls(ResourceKey<LootTable> table, Item item) {
        // The params carry no origin or entity; the first roll holding the item returns early, so
        // true means at least one of the 100 rolls had it.
        for (int i = 0; i < 100; i++) {
            if (game.server.reloadableRegistries().getLootTable(table)
                    .getRandomItems(new LootParams(game.level, null, null)).stream().anyMatch(s -> s.is(item))) {
                return true;
            }
        }
        return false;
    }

    @Test
    void anEndermanKilledByAPlayerCanDropAChronoShardAndOnlyThen() {
        assertTrue(shardsFrom(100, true) > 0);
        assertEquals(0, shardsFrom(100, false));
    }

    @Test
    void ancientCityAndEndCityChestsCanHoldATemporalCrystal() {
        assertTrue(rolls(BuiltInLootTables.ANCIENT_CITY, ModItems.TEMPORAL_CRYSTAL));
        assertTrue(rolls(BuiltInLootTables.END_CITY_TREASURE, ModItems.TEMPORAL_CRYSTAL));
    }
}
