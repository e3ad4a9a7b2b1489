/*
 * Stands in place and takes damage only while a synced exposed flag is set. It needs its owner to
 * call `keep` regularly: `keep` stamps the game time and sets the flag, and the server tick
 * discards the body once that stamp is more than 40 ticks old.
 */
package com.lanribex.chronocraft.entity;

import com.lanribex.chronocraft.ModSounds;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/**
 * A motionless body that only takes damage while exposed, and disappears once
 * it is no longer kept.
 */
public class Pendulum extends ShatteredMonster {
    /**
     * Synced to clients so `isExposed` gives the same answer on both sides.
     */
    private static final EntityDataAccessor<Boolean> EXPOSED =
            SynchedEntityData.defineId(Pendulum.class, EntityDataSerializers.BOOLEAN);

    /**
     * Starts at 0, so a body never kept is discarded once its first 40 ticks pass.
     */
    private long keptAt;

    public Pendulum(EntityType<? extends Monster> type, Level level) {
        super(type, level, 0);
        this.xpReward = 0;
    }

    /**
     * A movement speed of 0 and knockback resistance of 1 keep it still when struck.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 30.0)
                .add(Attributes.MOVEMENT_SPEED, 0.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(EXPOSED, false);
    }

    @Override
    protected void registerGoals() {}

    /**
     * Must be called at least every 40 ticks. A call at game time 1000 keeps it alive until time
     * 1040, and it is discarded at 1041.
     */
    public void keep(boolean exposed) {
        this.keptAt = level().getGameTime();
        this.entityData.set(EXPOSED, exposed);
    }

    public boolean isExposed() { return this.entityData.get(EXPOSED); }

    @Override
    protected void serverTick() {
        // never moves horizontally; vanishes once not kept for two seconds
        setDeltaMovement(0, getDeltaMovement().y, 0);
        // The `tickCount > 40` check grants a two-second grace period after spawning, before any
        // `keep` call is needed.
        if (tickCount > 40 && level().getGameTime() - keptAt > 40) this.discard();
    }

    /** Immune unless exposed or the damage bypasses invulnerability. */
    @Override
    public boolean hurt(DamageSource source, float damage) {
        if (level() instanceof ServerLevel level) {
            // While not exposed, only damage tagged as bypassing invulnerability gets through;
            // anything else plays an anvil clank and returns false.
            if (!isExposed() && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
                level.playSound(null, getX(), getY() + 1.0, getZ(),
                        SoundEvents.ANVIL_LAND, SoundSource.HOSTILE, 0.6f, 1.8f);
                return false;
            }
            return super.hurt(source, damage);
        }
        // On the client the hit goes straight to the superclass, with no exposure check.
        return super.hurt(source, damage);
    }

    @Override
    public void die(DamageSource source) {
        // The superclass death handling runs first; the gold-block burst and break sound are
        // played server-side afterwards.
        super.die(source);
        if (level() instanceof ServerLevel level) {
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.GOLD_BLOCK.defaultBlockState()),
                    getX(), getY() + 1.5, getZ(), 60, 0.3, 1.2, 0.3, 0.2);
            level.playSound(null, getX(), getY(), getZ(),
                    ModSounds.PENDULUM_BREAK, SoundSource.HOSTILE, 2.0f, 1.0f);
        }
    }

    /**
     * Neither pushed by nor pushing other entities, so nothing can shove it off its spot.
     */
    public boolean isPushable() { return false; }
    protected void doPush(Entity entity) {}

    /** Never saved with the chunk. */
    public boolean shouldBeSaved() { return false; }
    /**
     * Never despawns by distance; only a missed `keep` or death removes it.
     */
    public boolean removeWhenFarAway(double distance) { return false; }

    protected SoundEvent getAmbientSound() { return null; }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.CHAIN_HIT;
    }
}
