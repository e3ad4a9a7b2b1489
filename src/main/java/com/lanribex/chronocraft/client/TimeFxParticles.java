package com.lanribex.chronocraft.client;

import com.lanribex.chronocraft.ModParticles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/**
 * The particle choreography for time effects: which particles show where around
 * the affected body and its field. Every spawn skips particles too close to the
 * viewer's eye, which is set through {@link #setEye(Vec3)}.
 */
final class TimeFxParticles {
    /** Client ticks a bubble takes to grow to full size. */
    static final int BUBBLE_TICKS = 14;
    /**
     * Upper bound on the drawn bubble radius, whatever the field radius is; collapse uses the same
     * cap.
     */
    private static final double MAX_BUBBLE = 48.0;
    /** Squared distance under which a particle is treated as touching the viewpoint. */
    private static final double EYE_CLEARANCE_SQR = 3.24;

    private static final RandomSource RNG = RandomSource.create();
    /**
     * Stays at the origin until setEye is called, so until then only particles near the world
     * origin are suppressed.
     */
    private static Vec3 eye = Vec3.ZERO;

    private TimeFxParticles() {
    }

    static void setEye(Vec3 viewerEye) {
        eye = viewerEye;
    }

    /** Spawns a particle unless it would sit against the viewer's eye. */
    private static void spawn(ClientLevel level, SimpleParticleType type, Vec3 p, Vec3 v) {
        if (p.distanceToSqr(eye) < EYE_CLEARANCE_SQR) {
            return;
        }
        level.addAlwaysVisibleParticle(type, p.x, p.y, p.z, v.x, v.y, v.z);
    }

    private static Vec3 randomDir() {
        // Uniform height plus uniform angle gives a uniform direction on the unit sphere; the
        // result always has length 1.
        double u = RNG.nextDouble() * 2.0 - 1.0;
        double a = RNG.nextDouble() * Math.PI * 2.0;
        double s = Math.sqrt(1.0 - u * u);
        return new Vec3(s * Math.cos(a), u, s * Math.sin(a));
    }

    private static Vec3 flat(double angle, double radius, double y) {
        return new Vec3(Math.cos(angle) * radius, y, Math.sin(angle) * radius);
    }

    /** The bubble's current radius: the capped field radius eased out over the first BUBBLE_TICKS. */
    private static double bubbleRadius(double radius, int age) {
        // Cubic ease-out: at age 7 of 14 the fraction is 1 - 0.5^3 = 0.875, and from age 14 on it
        // stays 1.
        double f = 1.0 - Math.pow(1.0 - Math.min(1.0, age / (double) BUBBLE_TICKS), 3);
        return Math.min(radius, MAX_BUBBLE) * f;
    }

    /** Twinkles scattered over a sphere (or its upper half) of radius {@code r}. */
    private static void sparkle(ClientLevel level, Vec3 c, double r, int count, boolean upperOnly) {
        for (int i = 0; i < count; i++) {
            Vec3 d = randomDir();
            // Mirroring instead of rerolling keeps the count exact and the spread even over the
            // upper half.
            if (upperOnly && d.y < 0.0) {
                d = new Vec3(d.x, -d.y, d.z);
            }
            spawn(level, ModParticles.TWINKLE, c.add(d.scale(r)), Vec3.ZERO);
        }
    }

    /**
     * The shared activation bloom: a spherical shell of motes, twinkles and runes
     * that erupts outward.
     */
    static void burst(ClientLevel level, Vec3 c, boolean gold) {
        var main = gold ? ModParticles.MOTE_GOLD : ModParticles.MOTE_CYAN;
        for (int i = 0; i < 120; i++) {
            Vec3 d = randomDir();
            // Every third mote is white; the rest take the gold or cyan colour.
            spawn(level, i % 3 == 0 ? ModParticles.MOTE_WHITE : main,
                    c.add(d.scale(1.9)), d.scale(0.25 + RNG.nextDouble() * 0.3));
        }
        for (int i = 0; i < 50; i++) {
            Vec3 d = randomDir();
            spawn(level, ModParticles.TWINKLE, c.add(d.scale(2.0)), d.scale(0.35));
        }
        for (int i = 0; i < 12; i++) {
            Vec3 d = randomDir();
            spawn(level, ModParticles.RUNE, c.add(d.scale(2.0)), d.scale(0.1));
        }
    }

    /** Rewind: motes drawn in to the body and strands spiraling up it. */
    static void rewind(ClientLevel level, Vec3 center, Vec3 feet, double radius, int age,
                       int length, boolean paradox) {
        var a = paradox ? ModParticles.MOTE_GOLD : ModParticles.MOTE_VIOLET;
        var b = paradox ? ModParticles.MOTE_ROSE : ModParticles.MOTE_CYAN;
        // Bubble twinkles show only while the bubble grows.
        if (age <= BUBBLE_TICKS) {
            sparkle(level, center, bubbleRadius(radius, age), 60, false);
        }
        Vec3 ground = feet.add(0, 0.1, 0);
        // Motes from a ring around the body converge on the feet.
        for (int i = 0; i < 16; i++) {
            Vec3 start = ground.add(flat(RNG.nextDouble() * Math.PI * 2, 3.5 + RNG.nextDouble() * 2.5,
                    0.3 + RNG.nextDouble() * 3.2));
            // Velocity is the gap divided by 18, so a mote reaches the feet after about 18 ticks
            // if the particle moves linearly.
            spawn(level, i % 2 == 0 ? a : b, start, ground.subtract(start).scale(1 / 18.0));
        }
        // Every other tick a rune drifts in from the ring as well, more slowly.
        if (age % 2 == 0) {
            Vec3 start = ground.add(flat(RNG.nextDouble() * Math.PI * 2, 4.5, 1.0 + RNG.nextDouble() * 2.5));
            // Dividing by 30 makes runes take about 30 ticks to arrive, slower than the motes.
            spawn(level, ModParticles.RUNE, start, ground.subtract(start).scale(1 / 30.0));
        }
        // Two spiral strands stream up the body.
        for (int strand = 0; strand < 2; strand++) {
            for (int k = 0; k < 4; k++) {
                // The height cycles through 0 to 2.4; the four points are spaced 0.6 apart, so
                // they cover one full cycle.
                double h = (age * 0.12 + k * 0.6) % 2.4;
                // The angle falls with age and rises with height, so the strands twist; the second
                // strand sits half a turn (PI) opposite.
                double ang = -age * 0.45 + strand * Math.PI + h * 2.2;
                spawn(level, strand == 0 ? a : b, feet.add(flat(ang, 1.2, h)), new Vec3(0, 0.04, 0));
            }
        }
        // The closing burst fires on the last tick, assuming age counts from 0 to length - 1.
        if (age == length - 1) {
            burst(level, feet.add(0, 1.1, 0), true);
        }
    }

    /** Stasis — twinkles over the bubble; a held scatter of white motes inside. */
    static void stasis(ClientLevel level, Vec3 c, double radius, int age) {
        double r = bubbleRadius(radius, age);
        // While growing, 60 twinkles over the whole sphere; after that, 24 on the upper half only.
        sparkle(level, c, r, age <= BUBBLE_TICKS ? 60 : 24, age > BUBBLE_TICKS);
        for (int i = 0; i < 10; i++) {
            // A random fraction of r places motes inside the bubble, not only on its shell.
            Vec3 p = c.add(randomDir().scale(r * RNG.nextDouble()));
            // Motes more than half a block below the centre are dropped rather than moved.
            if (p.y >= c.y - 0.5) {
                spawn(level, ModParticles.MOTE_WHITE, p, Vec3.ZERO);
            }
        }
    }

    /** Collapse — a burst at the centre, then a few ticks of twinkles on a slightly widening dome. */
    static void collapse(ClientLevel level, Vec3 c, double radius, int age) {
        if (age == 1) {
            burst(level, c.add(0, 1.0, 0), true);
        }
        if (age <= 6) {
            // The dome widens 4% per tick, reaching 24% wider at age 6.
            sparkle(level, c, Math.min(radius, MAX_BUBBLE) * (1.0 + age * 0.04), 45, true);
        }
    }
}
