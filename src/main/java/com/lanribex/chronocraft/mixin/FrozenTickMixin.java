/*
 * Cancels the server-side tick of frozen entities; Creeper, PrimedTnt, AbstractHurtingProjectile
 * and FallingBlockEntity are targeted alongside LivingEntity so the check also runs at the head of
 * their own tick methods.
 */
package com.lanribex.chronocraft.mixin;

import com.lanribex.chronocraft.time.EntityFreezer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Skips server ticks of frozen entities, still counting down their hurt cooldown. */
@Mixin({ LivingEntity.class, Creeper.class, PrimedTnt.class, AbstractHurtingProjectile.class, FallingBlockEntity.class })
public abstract class FrozenTickMixin {

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void chronocraft$stoppedTime(CallbackInfo ci) {
        Entity self = (Entity) (Object) this;
        // Client ticks are left alone; only server ticks are skipped.
        if (!self.level().isClientSide && EntityFreezer.isFrozen(self)) {
            // The hurt cooldown still drops by one per skipped tick and stops at zero, so a frozen
            // entity can be hit again on schedule.
            if (self.invulnerableTime > 0) {
                self.invulnerableTime--;
            }
            // Cancelling at the head skips the whole tick, including movement and timers such as a
            // fuse.
            ci.cancel();
        }
    }
}
