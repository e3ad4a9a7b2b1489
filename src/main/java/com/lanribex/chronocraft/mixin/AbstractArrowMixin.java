package com.lanribex.chronocraft.mixin;

import com.lanribex.chronocraft.time.StasisManager;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.phys.EntityHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Arrows in stopped time keep their facing, and released ones land their hits. */
@Mixin(AbstractArrow.class)
public abstract class AbstractArrowMixin {

    // the rotation the arrow had at the start of the current tick
    @Unique private float chronocraft$xRot;
    @Unique private float chronocraft$yRot;

    /**
     * Runs before vanilla movement so the tick's starting rotation can be restored at its end.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void chronocraft$rememberRotation(CallbackInfo ci) {
        Entity self = (Entity) (Object) this;
        chronocraft$xRot = self.getXRot();
        chronocraft$yRot = self.getYRot();
    }

    @Inject(method = "onHitEntity", at = @At("HEAD"))
    private void chronocraft$throughStoppedTime(EntityHitResult hit, CallbackInfo ci) {
        Entity self = (Entity) (Object) this;
        // Only arrows tagged as released reset the target's hurt cooldown, so several can land in
        // one tick.
        if (self.getTags().contains(StasisManager.TAG_RELEASED) && hit.getEntity() instanceof LivingEntity living) {
            // released shots ignore the target's hurt cooldown
            living.invulnerableTime = 0;
        }
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void chronocraft$holdRotation(CallbackInfo ci) {
        Entity self = (Entity) (Object) this;
        // Below this squared speed the arrow counts as still; vanilla would otherwise recompute
        // its facing from near-zero velocity. The first tick is skipped so a new arrow takes its
        // launch facing.
        if (self.tickCount > 1 && self.getDeltaMovement().lengthSqr() < 1.0E-7) {
            // a motionless arrow keeps the rotation it started the tick with
            self.setXRot(chronocraft$xRot);
            self.setYRot(chronocraft$yRot);
            // Setting the previous rotations too stops rendering from interpolating toward the
            // recomputed angle.
            self.xRotO = chronocraft$xRot;
            self.yRotO = chronocraft$yRot;
        }
    }
}
