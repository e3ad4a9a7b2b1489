// Stand-in for Minecraft's SimpleSoundInstance: a one-shot sound, such as a GUI sound.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class SimpleSoundInstance extends AbstractSoundInstance {
    private SimpleSoundInstance(SoundEvent event, float volume, float pitch) {
        super(event, SoundSource.MASTER, SoundInstance.createUnseededRandom());
        this.volume = volume;
        this.pitch = pitch;
        this.relative = true;
        this.attenuation = SoundInstance.Attenuation.NONE;
    }

    public static SimpleSoundInstance forUI(SoundEvent event, float pitch) {
        return forUI(event, pitch, 0.25F);
    }

    public static SimpleSoundInstance forUI(SoundEvent event, float pitch, float volume) {
        return new SimpleSoundInstance(event, volume, pitch);
    }
}
