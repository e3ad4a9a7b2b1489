// Stand-in for Minecraft's ParticleEngine: the providers by particle type and the live particles.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private ClientLevel level;

    public void setLevel(ClientLevel level) {
        this.level = level;
        particles.clear();
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        // Each provider gets an empty sprite set here; Minecraft fills it from the particle type's
        // sprite definitions.
        providers.put(type, registration.create(new SpriteSet() { }));
    }

    /** A particle through its type's provider; a type with no provider makes none. */
    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(T options, double x, double y, double z,
                                                              double vx, double vy, double vz) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        if (provider == null || level == null) {
            return null;
        }
        Particle particle = provider.createParticle(options, level, x, y, z, vx, vy, vz);
        if (particle != null) {
            particles.add(particle);
        }
        return particle;
    }

    public void tick() {
        for (Particle p : List.copyOf(particles)) {
            p.tick();
        }
        particles.removeIf(p -> !p.isAlive());
    }

    public List<Particle> particles() {
        return particles;
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
