/*
 * Runs a server-side flight state machine for a flying monster. With no target it drifts around
 * its own position. With a target it loops CIRCLE, DIVE, CLIMB, each tick picking a wanted point
 * and a speed for the current phase, then steering its velocity toward that point. setPhase resets
 * the phase clock and tells clients when diving starts or stops, so the renderer can read
 * isDiving.
 */
package com.lanribex.chronocraft.entity;

import com.lanribex.chronocraft.ModParticles;
import com.lanribex.chronocraft.ModSounds;
import com.lanribex.chronocraft.item.TimeMasterArmor;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Sandwraith · a flying monster that circles above its target, dives at it, strikes and slows
 * it, then climbs back up.
 */
public class Sandwraith extends ShatteredMonster {

    /**
     * Entity event ids sent to clients when the dive starts (DIVE) or ends (CLIMB);
     * handleEntityEvent turns them into the client-side diving flag.
     */
    private static final byte DIVE = 107;
    private static final byte CLIMB = 108;

    private enum Phase { CIRCLE, DIVE, CLIMB }

    private Phase phase = Phase.CIRCLE;
    private boolean diving;
    /**
     * Ticks since the last setPhase call; each phase's time limit is measured against this.
     */
    private int phaseTicks;
    /**
     * Angle in radians, advanced every tick, used to place the patrol and circling points on a
     * ring.
     */
    private double orbit;

    public Sandwraith(EntityType<? extends Monster> type, Level level) {
        super(type, level, 4);
        // With gravity off, all vertical motion comes from the steering in serverTick.
        setNoGravity(true);
    }

    @Override
    protected int snareCooldown() {
        return 260;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.MOVEMENT_SPEED, 0.36)
                .add(Attributes.ATTACK_DAMAGE, 8.0)
                .add(Attributes.FOLLOW_RANGE, 48.0);
    }

    @Override
    protected void registerGoals() {
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    @Override
    protected void serverTick() {
        LivingEntity target = getTarget();
        // This counts even while there is no target, so a target found after a long patrol can
        // trigger the dive on the first circling tick.
        phaseTicks++;

        Vec3 want;
        double speed;
        if (target == null) {
            // drifting patrol until prey appears
            want = position().add(Math.cos(orbit) * 4, Math.sin(tickCount * 0.05), Math.sin(orbit) * 4);
            orbit += 0.03;
            speed = 0.15;
        } else if (phase == Phase.CIRCLE) {
            orbit += 0.06;
            want = target.position().add(Math.cos(orbit) * 7, 6 + Math.sin(tickCount * 0.1), Math.sin(orbit) * 7);
            speed = 0.45;
            // The threshold is drawn again each tick from 90 to 129, so the dive starts somewhere
            // after tick 90 and always by tick 130.
            if (phaseTicks > 90 + getRandom().nextInt(40)) {
                setPhase(Phase.DIVE);
                playSound(ModSounds.SANDWRAITH_DIVE, 2.5f, 0.9f + getRandom().nextFloat() * 0.2f);
            }
        } else if (phase == Phase.DIVE) {
            want = target.position().add(0, target.getBbHeight() * 0.5, 0);
            speed = 0.95;                                   // a falling knife — fast
            // Whether or not the blow lands, reaching 1.6 blocks ends the dive. A landed blow also
            // gives Slowness II for 60 ticks, unless the target is a player who resists slowing.
            if (distanceTo(target) < 1.6) {
                if (target.hurt(damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE))) {
                    if (!(target instanceof Player p && TimeMasterArmor.resistsSlowing(p))) {
                        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 1));
                    }
                }
                setPhase(Phase.CLIMB);
            } else if (phaseTicks > 45) {
                setPhase(Phase.CLIMB);
            }
        } else { // CLIMB back up before circling again
            // Aims 3 blocks up and ahead along its current horizontal motion, so it pulls up out
            // of the dive without stopping.
            want = position().add(getDeltaMovement().x * 4, 3, getDeltaMovement().z * 4);
            speed = 0.22;
            if (phaseTicks > 40) setPhase(Phase.CIRCLE);
        }

        // airborne: steer by blending velocity toward the wanted point
        Vec3 steer = want.subtract(position());
        // Very short vectors are left unnormalized and stay tiny, so the wraith slows down near
        // the point instead of jittering around it.
        if (steer.lengthSqr() > 1.0E-4) steer = steer.normalize().scale(speed);
        // Keeps 80% of the old velocity and adds 20% of the steer, so the speed settles at the
        // phase speed: with speed 0.95, v = 0.8v + 0.19 gives v = 0.95.
        Vec3 v = getDeltaMovement().scale(0.8).add(steer.scale(0.2));
        setDeltaMovement(v);
        resetFallDistance();
        if (v.horizontalDistanceSqr() > 1.0E-4) {
            // Faces the direction of motion: moving along +z gives yaw 0, moving along +x gives
            // -90.
            float yaw = (float) Math.toDegrees(Math.atan2(-v.x, v.z));
            setYRot(yaw);
            yBodyRot = yaw;
            yHeadRot = yaw;
        }
        if (tickCount % 2 == 0) {
            ((ServerLevel) level()).sendParticles(ModParticles.MOTE_GOLD,
                    getX(), getY() + 0.3, getZ(), 2, 0.2, 0.2, 0.2, 0.01);
        }
    }

    private void setPhase(Phase next) {
        // Sends an event only when the diving state changes: CIRCLE to DIVE sends DIVE, DIVE to
        // CLIMB sends CLIMB, and CLIMB to CIRCLE sends nothing.
        if (next == Phase.DIVE != (phase == Phase.DIVE)) {
            level().broadcastEntityEvent(this, next == Phase.DIVE ? DIVE : CLIMB);
        }
        phase = next;
        phaseTicks = 0;
    }

    @Override
    public void handleEntityEvent(byte id) {
        if (id == DIVE || id == CLIMB) diving = id == DIVE;
        else super.handleEntityEvent(id);
    }

    /** Whether it is currently diving. Read by the renderer. */
    public boolean isDiving() { return diving; }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.SANDWRAITH_AMBIENT;
    }
}
