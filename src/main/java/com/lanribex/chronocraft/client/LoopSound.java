/*
 * Keeps a sound playing while the supplied condition holds. Once the condition fails, the volume
 * drops by a sixth of its starting value each tick, and the sound stops when it reaches zero.
 */
package com.lanribex.chronocraft.client;

import java.util.function.BooleanSupplier;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/** A looping, listener-relative sound that fades out over six ticks once its condition stops holding. */
final class LoopSound extends AbstractTickableSoundInstance {

    private final BooleanSupplier alive;
    private final float full;

    LoopSound(SoundEvent event, float volume, BooleanSupplier alive) {
        super(event, SoundSource.PLAYERS, SoundInstance.createUnseededRandom());
        this.alive = alive;
        this.full = volume;
        this.volume = volume;
        this.looping = true;
        this.delay = 0;
        // A relative position with no attenuation keeps the volume independent of where the
        // listener stands.
        this.relative = true;
        this.attenuation = Attenuation.NONE;
    }

    @Override
    public void tick() {
        if (!alive.getAsBoolean()) {
            volume -= full / 6;
            if (volume <= 0) stop();
        }
    }
}
