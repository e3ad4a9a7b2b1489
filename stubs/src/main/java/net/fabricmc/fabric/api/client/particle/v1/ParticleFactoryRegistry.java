// Stand-in for Fabric API's ParticleFactoryRegistry: hands each particle factory to the client's particle engine.
package net.fabricmc.fabric.api.client.particle.v1;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

public interface ParticleFactoryRegistry {
    static ParticleFactoryRegistry getInstance() {
        return new ParticleFactoryRegistry() {
            @Override
            public <T extends ParticleOptions> void register(ParticleType<T> type, PendingParticleFactory<T> factory) {
                // Ignores the engine's sprites and gives an empty provider, unlike Fabric, which
                // supplies the type's loaded sprites.
                Minecraft.getInstance().particleEngine.register(type,
                        sprites -> factory.create(new FabricSpriteProvider() { }));
            }
        };
    }

    <T extends ParticleOptions> void register(ParticleType<T> type, PendingParticleFactory<T> factory);

    @FunctionalInterface
    interface PendingParticleFactory<T extends ParticleOptions> {
        ParticleProvider<T> create(FabricSpriteProvider sprites);
    }
}
