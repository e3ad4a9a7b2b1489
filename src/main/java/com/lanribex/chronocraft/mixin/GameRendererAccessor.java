/*
 * Lets other code call the renderer's private loadEffect to apply a post-processing shader by
 * resource location.
 */
package com.lanribex.chronocraft.mixin;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(GameRenderer.class)
public interface GameRendererAccessor {

    @Invoker("loadEffect")
    void chronocraft$loadEffect(ResourceLocation location);
}
