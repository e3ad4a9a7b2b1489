/*
 * Exposes the sound manager's private sound engine, the first step toward reaching that engine's
 * channel map.
 */
package com.lanribex.chronocraft.mixin;

import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.client.sounds.SoundManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(SoundManager.class)
public interface SoundManagerAccessor {

    @Accessor("soundEngine")
    SoundEngine chronocraft$engine();
}
