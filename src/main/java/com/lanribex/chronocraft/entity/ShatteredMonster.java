package com.lanribex.chronocraft.entity;

import com.lanribex.chronocraft.ModSounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The body every Shattered mob is built on: the experience it drops, a server step of its own,
 * the trail of recent positions its ghosts are drawn along, and plain hunting goals.
 */
public abstract class ShatteredMonster extends Monster {

    /** Client ticks of positions kept; the renderers read at most 19 back. */
    private static final int TRAIL = 20;

    /**
     * A ring buffer: trailHead walks round it and trailSize caps at TRAIL.
     */
    private final Vec3[] trail = new Vec3[TRAIL];
    private int trailHead;  // where the next sample goes
    private int trailSize;  // samples so far, up to TRAIL

    /** {@code xpReward} is the experience the body drops when killed. */
    protected ShatteredMonster(EntityType<? extends Monster> type, Level level, int xpReward) {
        super(type, level);
        this.xpReward = xpReward;
    }

    /**
     * Runs once per server tick from {@link #aiStep()}, so it still runs under NoAI and is skipped
     * while the body is frozen.
     */
    protected void serverTick() {
    }

    /** Ticks between two snares of this body. */
    protected int snareCooldown() {
        return 200;
    }

    /** Float, close in and strike; fight back, and hunt the nearest player. */
    @Override
    protected void registerGoals() {
        // Lower numbers win: floating comes before the melee goal.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0, false));
        // Whoever hurt the body is targeted before the nearest player.
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void aiStep() {
        // The vanilla step runs first, so serverTick sees this tick's movement.
        super.aiStep();
        if (!level().isClientSide()) {
            serverTick();
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) {
            // Only the client records; on the server trailSize stays 0 and trailPos returns the
            // live position.
            trail[trailHead] = position();
            // After slot 19 the next sample wraps to slot 0.
            trailHead = (trailHead + 1) % TRAIL;
            trailSize = Math.min(TRAIL, trailSize + 1);
        }
    }

    /**
     * Where the body stood {@code ticksBack} client ticks ago; while the trail is short the oldest
     * sample stands in, and with none yet the body's own position.
     */
    public Vec3 trailPos(int ticksBack) {
        if (trailSize == 0) {
            return position();
        }
        // With 5 samples a request for 10 back gives back 4, the oldest; 0 gives the newest.
        int back = Math.min(ticksBack, trailSize - 1);
        // floorMod keeps the index in range when trailHead - 1 - back drops below zero: head 0,
        // back 0 reads slot 19.
        return trail[Math.floorMod(trailHead - 1 - back, TRAIL)];
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSounds.SHATTERED_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.SHATTERED_DEATH;
    }
}
