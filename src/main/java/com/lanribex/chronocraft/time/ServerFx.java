package com.lanribex.chronocraft.time;

import com.lanribex.chronocraft.ModParticles;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/**
 * Small particle touches for time events. These ride server sendParticles so every nearby player
 * sees them.
 */
final class ServerFx {

    private static void at(ServerLevel level, SimpleParticleType type,
                           double x, double y, double z, int count, double spreadXZ, double spreadY, double speed) {
        // The same spread is used for X and Z, so bursts are round in plan view.
        level.sendParticles(type, x, y, z, count, spreadXZ, spreadY, spreadXZ, speed);
    }

    /** A faint wake of violet motes around a rewinding entity. */
    static void afterimage(ServerLevel level, Entity e) {
        at(level, ModParticles.MOTE_VIOLET, e.getX(), e.getY() + e.getBbHeight() / 2f, e.getZ(),
                3, e.getBbWidth() / 2f, e.getBbHeight() / 3f, 0);
    }

    /** A body being taken back to before its moment of creation: it unravels. */
    static void unmake(ServerLevel level, Entity e) {
        // Effects centre on mid-body height rather than the feet.
        double y = e.getY() + e.getBbHeight() / 2f;
        at(level, ModParticles.MOTE_VIOLET, e.getX(), y, e.getZ(), 14, 0.15, 0.15, 0.06);
        at(level, ModParticles.TWINKLE, e.getX(), y, e.getZ(), 4, 0.2, 0.2, 0);
        at(level, ModParticles.RUNE, e.getX(), y, e.getZ(), 2, 0.1, 0.1, 0.02);
    }

    /** A body drawn back out of death into life. */
    static void revive(ServerLevel level, Entity e) {
        for (int k = 0; k < 16; k++) {
            double a = k * Math.PI / 8;
            // With count 0, sendParticles treats the offsets as a direction and the last value as
            // speed, so these 16 points, every 22.5 degrees on a 0.6 radius ring, rise straight up
            // at 0.12.
            level.sendParticles(ModParticles.MOTE_GOLD, e.getX() + Math.cos(a) * 0.6, e.getY(),
                    e.getZ() + Math.sin(a) * 0.6, 0, 0, 1, 0, 0.12);
        }
        at(level, ModParticles.TWINKLE, e.getX(), e.getY() + e.getBbHeight() / 2f, e.getZ(),
                10, 0.4, 0.5, 0);
        at(level, ModParticles.RUNE, e.getX(), e.getY() + e.getBbHeight(), e.getZ(), 3, 0.2, 0.1, 0.02);
    }

    /** One replayed block putting itself back. */
    static void blockRestored(ServerLevel level, BlockPos pos) {
        // Half a block is added to reach the block centre from its corner position.
        at(level, ModParticles.MOTE_CYAN, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                3, 0.35, 0.35, 0.01);
        at(level, ModParticles.TWINKLE, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                1, 0.3, 0.3, 0);
    }

    /** A burst at the user's landing point when the rewind ends. */
    static void finale(ServerLevel level, double x, double y, double z) {
        // The finale sits one block above the landing point, around the user's body.
        at(level, ModParticles.MOTE_GOLD, x, y + 1, z, 30, 0.4, 0.8, 0.15);
        at(level, ModParticles.TWINKLE, x, y + 1, z, 15, 0.5, 0.8, 0);
    }

    /** A passing tick of a frozen being's stillness. */
    static void frozen(ServerLevel level, Entity e) {
        double y = e.getY() + e.getBbHeight() / 2f;
        at(level, ModParticles.MOTE_CYAN, e.getX(), y, e.getZ(),
                8, e.getBbWidth() / 2f, e.getBbHeight() / 3f, 0);
        at(level, ModParticles.RUNE, e.getX(), y + e.getBbHeight() / 2f, e.getZ(), 1, 0.1, 0.1, 0);
    }

    private ServerFx() {}
}
