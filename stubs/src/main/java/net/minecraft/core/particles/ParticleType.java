// Stand-in for Minecraft's ParticleType: a registered kind of particle.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    /** A type that overrides the limiter shows whatever the particle settings and distance. */
    protected ParticleType(boolean overrideLimiter) {
    }
}
