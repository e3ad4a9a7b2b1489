/*
 * Runs a stasis zone through a simulated game: a radius-8, 40-tick zone starts at the player,
 * catches nothing while it charges, then freezes a mob inside the sphere but not one in the box
 * corner. On release the caught mob keeps its NoAI, falls again, gets back its saved motion, and
 * the player has received the charge, start and end effects in that order.
 */
package com.lanribex.chronocraft.time;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import standin.Game;
import standin.Launcher;
import com.lanribex.chronocraft.network.TimeFxPayload;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class StasisManagerTest {

    @Test
    void stasisFreezesTheSphereAfterItsChargeSkipsTicksAndReleasesWithSavedMotion() {
        Game game = Launcher.start("fabric");
        Creeper inside = spawn(game, 3.5, 0.5);
        // NoAI is set beforehand so the release can be checked to keep a flag the mob already had
        // rather than clear it.
        inside.setNoAi(true);
        Vec3 motion = new Vec3(0.3, 0, 0);
        inside.setDeltaMovement(motion);
        // Inside the zone's box, but outside its sphere of radius 8.
        Creeper corner = spawn(game, 6.5, 6.5);
        game.tick(5);

        // Counts the effect payloads already received, so the check at the end sees only those
        // sent from the zone's start on.
        int before = game.received(game.player, TimeFxPayload.class).size();
        StasisManager.start(game.level, game.player, 8, 40);
        game.tick(StasisManager.CHARGE_TICKS - 1);
        assertFalse(EntityFreezer.isFrozen(inside), "nothing is caught while the zone charges");
        game.tick(1);
        assertTrue(EntityFreezer.isFrozen(inside));
        assertTrue(inside.isNoGravity());
        assertFalse(EntityFreezer.isFrozen(corner), "the zone is a sphere, not its box");

        int insideTicks = inside.tickCount;
        int cornerTicks = corner.tickCount;
        game.tick(10);
        assertEquals(insideTicks, inside.tickCount, "a frozen mob's tick is skipped");
        assertEquals(cornerTicks + 10, corner.tickCount);

        // Ten plus thirty ticks make the 40-tick duration counted after the charge, so by now the
        // zone has let the creeper go.
        game.tick(30);
        assertFalse(EntityFreezer.isFrozen(inside));
        assertTrue(inside.isNoAi(), "its own NoAI is kept");
        assertFalse(inside.isNoGravity());
        assertEquals(motion, inside.getDeltaMovement(), "released with the motion it was caught with");
        assertEquals(java.util.List.of(TimeFxPayload.STASIS_CHARGE, TimeFxPayload.STASIS_START, TimeFxPayload.STASIS_END),
                game.received(game.player, TimeFxPayload.class).stream().skip(before).map(TimeFxPayload::kind).toList());
    }

    private static Creeper spawn(Game game, double x, double z) {
        Creeper creeper = EntityType.CREEPER.create(game.level);
        creeper.moveTo(x, -60, z, 0, 0);
        game.level.addFreshEntity(creeper);
        return creeper;
    }
}
