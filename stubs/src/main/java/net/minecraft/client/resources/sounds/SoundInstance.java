// Stand-in for Minecraft's SoundInstance: one sound to play, with its id, volume and pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public interface SoundInstance {
    ResourceLocation getLocation();

    float getVolume();

    float getPitch();

    boolean isLooping();

    static RandomSource createUnseededRandom() {
        return RandomSource.create(System.nanoTime());
    }

    enum Attenuation {
        NONE,
        LINEAR
    }
}
