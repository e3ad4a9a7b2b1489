/*
 * Records a short stretch of play, then starts a rewind over exactly that stretch and checks that
 * it undoes everything. A walking creeper returns to its spot, a killed creeper comes back alive
 * where it stood, and a broken stone block is restored. The user returns to its starting position,
 * and its glide payload holds one sample per rewind tick. A second start while the first is active
 * must be refused.
 */
package com.lanribex.chronocraft.time;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanribex.chronocraft.network.RewindPathPayload;

import standin.Game;
import standin.Launcher;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class RewindManagerTest {

    @Test
    void rewindPutsMobsBlocksAndUserBackAndRefusesASecondStart() {
        Game game = Launcher.start("fabric");
        BlockPos stone = new BlockPos(3, -60, -3);
        game.level.setBlock(stone, Blocks.STONE.defaultBlockState(), 3);
        // The walker spawns 4 blocks along positive x and the victim 4 blocks along negative x.
        Creeper walker = spawn(game, 4.5);
        Creeper victim = spawn(game, -4.5);
        // Thirty ticks let the mobs settle and give the timeline some history before the recorded
        // positions are taken.
        game.tick(30);

        int before = game.server.getTickCount();
        Vec3 walkerStood = walker.position();
        Vec3 victimStood = victim.position();
        Vec3 userStood = game.player.position();
        // The victim dies at the start of the window the rewind covers.
        victim.hurt(game.level.damageSources().generic(), 100);
        // For 25 ticks, the walker is pushed 0.25 blocks per tick along positive x and the user
        // moves 0.25 blocks along z. The stone breaks on the sixth step.
        for (int i = 0; i < 25; i++) {
            walker.setDeltaMovement(0.25, 0, 0);
            game.player.teleportTo(0.5, -60, 0.5 + 0.25 * i);
            if (i == 5) {
                game.level.destroyBlock(stone, false);
            }
            game.tick(1);
        }
        assertTrue(victim.isRemoved(), "the victim died before the rewind");
        assertTrue(walker.getX() > walkerStood.x + 4, "the walker walked away");

        // The number of server ticks the window lasted, used as how far back to rewind.
        int back = game.server.getTickCount() - before;
        assertTrue(RewindManager.start(game.player, back, 20, 24, false, null, null));
        // While the first rewind is active, a second start must return false.
        assertFalse(RewindManager.start(game.player, back, 20, 24, false, null, null), "one rewind at a time");
        // Twenty-one ticks, one more than the 20 passed to start, so the rewind has finished.
        game.tick(21);

        assertFalse(RewindManager.isActive());
        assertClose(walkerStood, walker.position());
        // Fetched again by UUID, since the original victim object was removed when it died.
        LivingEntity revived = (LivingEntity) game.level.getEntity(victim.getUUID());
        assertTrue(revived != null && revived.isAlive(), "the victim is alive again");
        assertClose(victimStood, revived.position());
        assertTrue(game.level.getBlockState(stone).is(Blocks.STONE), "the broken block is back");
        assertClose(userStood, game.player.position());
        // The first payload the user received must hold 20 samples, matching the 20 passed to
        // start.
        assertEquals(20, game.received(game.player, RewindPathPayload.class).get(0).size(), "the user's glide has one sample per rewind tick");
    }

    private static Creeper spawn(Game game, double x) {
        // Created and added directly, not through summon, with yaw and pitch 0 from moveTo.
        Creeper creeper = EntityType.CREEPER.create(game.level);
        creeper.moveTo(x, -60, 0.5, 0, 0);
        game.level.addFreshEntity(creeper);
        return creeper;
    }

    private static void assertClose(Vec3 expected, Vec3 actual) {
        // A 1.0E-6 tolerance allows for floating-point error in the restored positions.
        assertTrue(expected.distanceTo(actual) < 1.0E-6, "expected " + expected + " but was " + actual);
    }
}
