/*
 * Freezes a creeper with a stasis, saves and unloads its chunk, then loads it again. Once reloaded
 * the creeper must be unfrozen, with AI and gravity back on, since no stasis holds it any more.
 */
package com.lanribex.chronocraft.time;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Creeper;

import org.junit.jupiter.api.Test;

import standin.Game;
import standin.Launcher;

class EntityFreezerTest {

    @Test
    void aFrozenMobSavedWithItsChunkIsReleasedWhenItLoadsAgain() {
        Game game = Launcher.start("fabric");
        Creeper creeper = game.summon(EntityType.CREEPER, 64.5, -60, 64.5);
        // A few ticks let the newly summoned creeper settle before the stasis starts.
        game.tick(5);
        StasisManager.start(game.level, game.player, 128, 400);
        // After the charge period the creeper must be frozen.
        game.tick(StasisManager.CHARGE_TICKS);
        assertTrue(EntityFreezer.isFrozen(creeper));

        // Block x and z 64.5 fall in chunk 4, 4 (64 >> 4 = 4), where the creeper is.
        List<CompoundTag> saved = game.level.unloadChunk(4, 4);
        // The chunk must save exactly one entity tag, the creeper's.
        assertEquals(1, saved.size());
        game.level.loadChunk(saved);
        // Looked up again by UUID, because loading builds a new entity object.
        Mob loaded = (Mob) game.level.getEntity(creeper.getUUID());
        assertFalse(EntityFreezer.isFrozen(loaded), "nothing holds it any more, so it is let go");
        assertFalse(loaded.isNoAi());
        assertFalse(loaded.isNoGravity());
    }
}
