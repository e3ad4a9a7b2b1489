package com.lanribex.chronocraft.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * A short-lived echo of the Clockmaker. It takes over the boss's target, deals
 * no damage, tells its owner when it is struck down, and disappears once it is
 * no longer kept. No rewards, nothing saved.
 */
public class ClockmakerEcho extends ShatteredMonster {
    private Clockmaker owner;
    private long keptAt;

    public ClockmakerEcho(EntityType<? extends Monster> type, Level level) {
        super(type, level, 0);
        this.xpReward = 0;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.ATTACK_DAMAGE, 0.0)
                .add(Attributes.FOLLOW_RANGE, 64.0);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.1, true));
    }

    /**
     * Call this at least every two seconds to keep the echo alive. It also copies the owner's
     * current target, and keeps the old target if the owner has none.
     */
    public void keep(Clockmaker owner) {
        this.owner = owner;
        this.keptAt = level().getGameTime();
        if (owner.getTarget() != null) setTarget(owner.getTarget());
    }

    @Override
    protected void serverTick() {
        // Vanishes once it has not been kept for two seconds.
        if (tickCount > 40 && level().getGameTime() - keptAt > 40) this.discard();
    }

    /** The echo never deals damage. */
    @Override
    public boolean doHurtTarget(Entity target) {
        return false;
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        if (level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.REVERSE_PORTAL, getX(), getY() + 1.5, getZ(), 50, 0.4, 1.2, 0.4, 0.1);
            // The owner is told only when it is still alive. An echo that vanishes through
            // discard() never reaches die(), so the owner hears nothing.
            if (owner != null && owner.isAlive()) owner.echoStruck();
        }
    }

    /** Never saved with the chunk. */
    public boolean shouldBeSaved() { return false; }
    /**
     * Despawning is left to the keep timeout in serverTick, not to the player's distance.
     */
    public boolean removeWhenFarAway(double distance) { return false; }

    protected SoundEvent getAmbientSound() { return null; }
    @Override
    protected SoundEvent getDeathSound() { return SoundEvents.GLASS_BREAK; }
}
