/*
 * Registers seven simple particle types under fixed names and stores each one in a public static
 * field. Every field stays null until register has run with the loader's registrar, so nothing may
 * read them before then.
 */
package com.lanribex.chronocraft;

import com.lanribex.chronocraft.platform.Registrar;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;

/** The mod's particle types - motes, twinkles and runes. */
public final class ModParticles {

    public static SimpleParticleType MOTE_GOLD;
    public static SimpleParticleType MOTE_CYAN;
    public static SimpleParticleType MOTE_VIOLET;
    public static SimpleParticleType MOTE_ROSE;
    public static SimpleParticleType MOTE_WHITE;
    public static SimpleParticleType TWINKLE;
    public static SimpleParticleType RUNE;

    public static void register(Registrar<ParticleType<?>> r) {
        MOTE_GOLD = register(r, "mote_gold");
        MOTE_CYAN = register(r, "mote_cyan");
        MOTE_VIOLET = register(r, "mote_violet");
        MOTE_ROSE = register(r, "mote_rose");
        MOTE_WHITE = register(r, "mote_white");
        TWINKLE = register(r, "twinkle");
        RUNE = register(r, "rune");
    }

    /**
     * The empty braces create an anonymous subclass, which lets this code build a
     * SimpleParticleType directly. Each call returns the object the registrar hands back, and that
     * object is what the matching field holds.
     */
    private static SimpleParticleType register(Registrar<ParticleType<?>> r, String name) {
        // overrideLimiter: shown regardless of the usual distance and particle-setting limits
        return r.register(name, new SimpleParticleType(true) {});
    }

    private ModParticles() {}
}
