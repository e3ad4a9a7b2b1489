// Stand-in for Minecraft's SoundManager: the client's way in to its sound engine.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final SoundEngine soundEngine = new SoundEngine();

    public void play(SoundInstance sound) {
        soundEngine.play(sound);
    }

    public void tick() {
        soundEngine.tick();
    }

    public SoundEngine engine() {
        return soundEngine;
    }
}
