package com.lanribex.chronocraft.entity;

import com.lanribex.chronocraft.ModParticles;
import com.lanribex.chronocraft.ModSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Stutterling · skips toward its target in short teleports while the target is not looking at
 * it, striking at once if a skip lands it close enough.
 */
public class Stutterling extends ShatteredMonster {

    private static final byte SKIP = 106;

    private int nextSkip = 30;
    private int echoAge = -1;           // client: just skipped

    public Stutterling(EntityType<? extends Monster> type, Level level) {
        super(type, level, 2);
    }

    @Override
    protected int snareCooldown() {
        return 240;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 22.0)
                .add(Attributes.MOVEMENT_SPEED, 0.30)
                .add(Attributes.ATTACK_DAMAGE, 5.0)
                .add(Attributes.FOLLOW_RANGE, 40.0);
    }

    @Override
    protected void serverTick() {
        LivingEntity target = getTarget();
        if (target == null) return;
        // Once a skip is attempted the next one is 14-25 ticks away, even if the range or gaze
        // checks cancel it.
        if (--nextSkip > 0) return;
        nextSkip = 14 + getRandom().nextInt(12);

        double distance = distanceTo(target);
        // only skip at mid range
        if (distance < 2.5 || distance > 28) return;
        // only skip while the target is not looking at it
        if (isLookedAtBy(target)) return;
        Vec3 from = position();
        // A flat step of at most 5 blocks, stopping 1.2 short of the target. At a distance of 3
        // the step is 1.8.
        Vec3 toward = target.position().subtract(from).multiply(1, 0, 1).normalize()
                .scale(Math.min(5, distance - 1.2));
        // The last argument is false, so no teleport effects play; the particles mark the spot it
        // left. On failure no event is sent.
        if (randomTeleport(from.x + toward.x, from.y, from.z + toward.z, false)) {
            ServerLevel level = (ServerLevel) level();
            level.sendParticles(ModParticles.MOTE_VIOLET, from.x, from.y + 0.6, from.z, 10, 0.25, 0.4, 0.25, 0.01);
            playSound(ModSounds.STUTTERLING_SKIP, 1.0f, 0.9f + getRandom().nextFloat() * 0.2f);
            level().broadcastEntityEvent(this, SKIP);
            // The 2.2 reach is checked after landing, so only a skip that ends close strikes.
            if (distanceTo(target) < 2.2) {     // landed in reach: strike at once
                lookAt(target, 360, 360);
                swing(InteractionHand.MAIN_HAND);
                doHurtTarget(target);
            }
        }
    }

    /** {@code true} if {@code watcher} has this body inside their view cone. */
    private boolean isLookedAtBy(LivingEntity watcher) {
        // aim at the body, not the eyes
        Vec3 toMe = position().add(0, 0.6, 0).subtract(watcher.getEyePosition()).normalize();
        // A dot product above 0.6 is a cone of about 53° from the watcher's view direction.
        return watcher.getViewVector(1f).dot(toMe) > 0.6;
    }

    @Override
    public void handleEntityEvent(byte id) {
        if (id == SKIP) echoAge = 0;
        else super.handleEntityEvent(id);
    }

    @Override
    public void tick() {
        super.tick();
        // The echo shows for 4 client ticks after a skip.
        if (echoAge >= 0 && level().isClientSide() && ++echoAge > 3) echoAge = -1;
    }

    /** Ticks since the last skip, or -1. Read by the renderer. */
    public int echoAge() { return echoAge; }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.STUTTERLING_AMBIENT;
    }
}
