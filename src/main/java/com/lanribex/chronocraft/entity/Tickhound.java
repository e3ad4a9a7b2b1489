/*
 * Makes a hound pounce at its target on a cycle. Every 100 ticks, if the target is within 10
 * blocks and in sight, it starts a 12-tick crouch and broadcasts an event. When the crouch ends,
 * it leaps toward the target. The event sets the client's crouch counter, which the renderer reads
 * through crouchAmount.
 */
package com.lanribex.chronocraft.entity;

import com.lanribex.chronocraft.ModSounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Tickhound · a fast hound that periodically crouches and then pounces at its target.
 */
public class Tickhound extends ShatteredMonster {

    private static final int POUNCE_EVERY = 100;    // ticks between lunges
    private static final int WIND_UP = 12;          // the crouch before one
    private static final byte POUNCE_EVENT = 104;

    /**
     * The first pounce can come no sooner than 60 ticks. The timer keeps counting below zero, so
     * the hound pounces as soon as the conditions hold.
     */
    private int pounceTimer = 60;
    private int windUp = -1;
    private int crouch;

    public Tickhound(EntityType<? extends Monster> type, Level level) {
        super(type, level, 3);
    }

    @Override
    protected int snareCooldown() {
        return 200;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 34.0)
                .add(Attributes.MOVEMENT_SPEED, 0.43)
                .add(Attributes.ATTACK_DAMAGE, 7.0)
                .add(Attributes.FOLLOW_RANGE, 40.0);
    }

    @Override
    protected void serverTick() {
        LivingEntity target = getTarget();
        if (windUp >= 0) {
            // If the target is gone or the hound is in the air when the crouch ends, there is no
            // leap, and the timer was already reset to 100.
            if (--windUp < 0 && target != null && onGround()) {
                // a fixed leap toward where the target is when the crouch ends
                Vec3 dir = target.position().subtract(position()).multiply(1, 0, 1).normalize();
                setDeltaMovement(dir.x * 1.15, 0.45, dir.z * 1.15);
                // Marks the velocity as changed so the leap is sent to clients.
                hurtMarked = true;
            }
            return;
        }
        if (--pounceTimer <= 0 && target != null && distanceTo(target) < 10 && hasLineOfSight(target)) {
            pounceTimer = POUNCE_EVERY;
            windUp = WIND_UP;
            playSound(ModSounds.TICKHOUND_TOCK, 2.0f, 0.8f);
            level().broadcastEntityEvent(this, POUNCE_EVENT);
        }
    }

    @Override
    public void handleEntityEvent(byte id) {
        if (id == POUNCE_EVENT) crouch = WIND_UP;
        else super.handleEntityEvent(id);
    }

    @Override
    public void tick() {
        super.tick();
        // Only the event sets this on the client, so it falls from 12 to 0 in step with the
        // server's crouch.
        if (crouch > 0) crouch--;
    }

    /** 1 = fully coiled, 0 = released. Read by the renderer. */
    public float crouchAmount() { return crouch / (float) WIND_UP; }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.TICKHOUND_AMBIENT;
    }
}
