/*
 * Applies screen shake after the camera has worked out its view for the frame, adding yaw and
 * pitch offsets from CameraFx only while a shake is active.
 */
package com.lanribex.chronocraft.mixin;

import com.lanribex.chronocraft.client.CameraFx;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Adds the screen shake on top of the camera's rotation once setup is done. */
@Mixin(Camera.class)
public abstract class CameraMixin {

    /**
     * These shadowed fields hold the rotation setup has just written, so the offsets land on top
     * of the normal view.
     */
    @Shadow private float xRot;
    @Shadow private float yRot;

    @Shadow protected abstract void setRotation(float yaw, float pitch);

    @Inject(method = "setup", at = @At("TAIL"))
    private void chronocraft$shake(BlockGetter level, Entity entity, boolean detached, boolean mirrored, float partialTick, CallbackInfo ci) {
        // setRotation takes yaw first, so yRot pairs with the yaw offset; setup sets the rotation
        // afresh on each call, so offsets do not build up across frames.
        if (CameraFx.shaking()) setRotation(yRot + CameraFx.shakeYaw(partialTick), xRot + CameraFx.shakePitch(partialTick));
    }
}
