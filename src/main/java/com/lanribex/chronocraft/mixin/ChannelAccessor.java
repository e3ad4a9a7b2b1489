/*
 * Exposes the private integer audio source id held by an audio Channel.
 */
package com.lanribex.chronocraft.mixin;

import com.mojang.blaze3d.audio.Channel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Channel.class)
public interface ChannelAccessor {

    @Accessor("source")
    int chronocraft$source();
}
