/*
 * Client particle in one of three styles, each with its own randomized lifetime, drag, size and
 * animation. The Provider record carries a sprite set, a style and a tint, so this one class can
 * back several particle types. The constructor rolls the per-particle values, and tick animates
 * them by the fraction of life used.
 */
package com.lanribex.chronocraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public class ChronoParticle extends TextureSheetParticle {

    public enum Style { MOTE, TWINKLE, RUNE }

    private final SpriteSet sprites;
    private final Style style;
    private final float baseSize;
    private final float spin;

    protected ChronoParticle(ClientLevel level, double x, double y, double z,
                             double vx, double vy, double vz, SpriteSet sprites, Style style,
                             float r, float g, float b) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.style = style;
        this.xd = vx;
        this.yd = vy;
        this.zd = vz;
        // No block collision and no gravity, so the particle moves only by its starting velocity.
        // Friction scales that velocity each tick; motes use 1.0, so they never slow.
        this.hasPhysics = false;
        this.gravity = 0;
        this.setColor(r, g, b);

        switch (style) {
            case MOTE -> {
                lifetime = 16 + random.nextInt(9);
                friction = 1.0f;
                baseSize = 0.06f + random.nextFloat() * 0.05f;
                spin = 0;
            }
            case TWINKLE -> {
                lifetime = 9 + random.nextInt(6);
                friction = 0.9f;
                baseSize = 0.10f + random.nextFloat() * 0.07f;
                spin = 0;
            }
            default -> {
                lifetime = 28 + random.nextInt(13);
                friction = 0.97f;
                baseSize = 0.13f + random.nextFloat() * 0.05f;
                // Runes turn by up to 0.1 radian per tick in either direction. They keep one
                // randomly picked sprite rather than stepping through the set by age.
                spin = (random.nextFloat() - 0.5f) * 0.2f;
                pickSprite(sprites);
            }
        }
        quadSize = baseSize;
        if (style != Style.RUNE) setSpriteFromAge(sprites);
    }

    @Override
    public void tick() {
        super.tick();
        if (removed) return;
        float life = (float) age / lifetime;
        if (style != Style.RUNE) setSpriteFromAge(sprites);

        oRoll = roll;
        roll += spin;

        switch (style) {
            // Motes stay opaque for 60% of their life, then fade linearly; at life 0.8, alpha is 1
            // - 0.2 / 0.4 = 0.5.
            case MOTE -> setAlpha(life < 0.6f ? 1.0f : 1.0f - (life - 0.6f) / 0.4f);
            // Twinkles pulse in size: 0.6x at birth and at death, 1.2x at mid-life.
            case TWINKLE -> quadSize = baseSize * (0.6f + 0.6f * (float) Math.sin(life * Math.PI));
            // Runes fade in over their first four ticks and fade out over the last 30% of their
            // life.
            default -> setAlpha(Math.min(1.0f, age / 4.0f) * (life < 0.7f ? 1.0f : 1.0f - (life - 0.7f) / 0.3f));
        }
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @Override
    public int getLightColor(float partialTick) {
        // Full block and sky light, so the particle shows at full brightness even in the dark.
        return 0xF000F0;
    }

    public record Provider(SpriteSet sprites, Style style, float r, float g, float b) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                                 double vx, double vy, double vz) {
            return new ChronoParticle(level, x, y, z, vx, vy, vz, sprites, style, r, g, b);
        }
    }
}
