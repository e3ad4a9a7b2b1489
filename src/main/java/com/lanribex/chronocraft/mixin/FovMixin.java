/*
 * Multiplies the field of view that GameRenderer computes by CameraFx.fovScale for the same
 * partial tick, so camera effects widen or narrow the drawn view.
 */
package com.lanribex.chronocraft.mixin;

import com.lanribex.chronocraft.client.CameraFx;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Scales the fov the world is drawn with by the camera's pull and punch. */
@Mixin(GameRenderer.class)
public abstract class FovMixin {

    /**
     * Injected at RETURN and cancellable, so the finished result can be read and replaced.
     */
    @Inject(method = "getFov", at = @At("RETURN"), cancellable = true)
    private void chronocraft$fov(Camera camera, float partialTick, boolean useFovSetting, CallbackInfoReturnable<Double> cir) {
        // For example, 70 with a scale of 1.1 draws at 77, and a scale of 1 leaves the value
        // unchanged.
        cir.setReturnValue(cir.getReturnValue() * CameraFx.fovScale(partialTick));
    }
}
