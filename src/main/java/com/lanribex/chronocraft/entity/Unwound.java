package com.lanribex.chronocraft.entity;

import com.lanribex.chronocraft.ModSounds;
import com.lanribex.chronocraft.curse.ShatteredAdvancements;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The Unwound — freezes in place the instant any player looks at it and strikes a new pose.
 * Each time it is released from a gaze near its target, it chimes one minute closer to midnight;
 * it can only land a hit once it has reached midnight, after which it winds back to half past.
 */
public class Unwound extends ShatteredMonster {

    public static final int POSES = 6;
    public static final int MIDNIGHT = 12;

    private static final double SPEED = 0.34;

    // entity event ids sent to clients
    private static final byte WATCHED = 100;
    private static final byte UNWATCHED = 101;
    private static final byte POSE = 110;    // 110..115 -> pose
    private static final byte MINUTES = 80;  // 80..92 -> minutes

    private boolean watched;
    private int pose;
    private int minutes;
    private int nextTick;   // server tick-sound counter
    private int animTicks;  // client animation counter (static while watched)

    public Unwound(EntityType<? extends Monster> type, Level level) {
        super(type, level, POSES);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 56.0)
                .add(Attributes.MOVEMENT_SPEED, SPEED)
                .add(Attributes.ATTACK_DAMAGE, 11.0)
                .add(Attributes.FOLLOW_RANGE, 48.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0);
    }

    /* ---------------------------------------------------------------- the gaze law */

    @Override
    protected void serverTick() {
        boolean seen = isWatched();
        if (seen != watched) {
            watched = seen;
            getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(seen ? 0.0 : SPEED);
            if (seen) {
                // Adding 1 to 5 before the modulo means the new pose always differs from the old:
                // with POSES 6, pose 2 moves to 3 through 7 mod 6, which is never 2.
                pose = (pose + 1 + getRandom().nextInt(POSES - 1)) % POSES; // force a change
                level().broadcastEntityEvent(this, (byte) (POSE + pose));
            } else if (getTarget() != null && distanceTo(getTarget()) < 24.0F && minutes < MIDNIGHT) {
                setMinutes(minutes + 1);
                level().playSound(null, getX(), getY() + 2.5, getZ(),
                        ModSounds.UNWOUND_CHIME, SoundSource.HOSTILE,
                        minutes >= 11 ? 2.0F : 1.0F, minutes >= 11 ? 0.6F : 1.0F);
            }
            // This goes out on every change of gaze, even when no minute was gained, so clients
            // stop or restart the animation counter.
            level().broadcastEntityEvent(this, seen ? WATCHED : UNWATCHED);
        }
        if (watched) {
            getNavigation().stop();
            // Horizontal motion is zeroed while a fall is kept, so a frozen Unwound still drops
            // but cannot drift or be shoved sideways.
            setDeltaMovement(0.0, Math.min(0.0, getDeltaMovement().y), 0.0);
            return;
        }
        // Unwatched: a clock-tick that speeds up as it closes, laced with the telling tock.
        LivingEntity target = getTarget();
        // With no target the counter is not decremented, so the first tick sound plays at once
        // when a target is found.
        if (target != null && --nextTick <= 0) {
            double distance = distanceTo(target);
            // The gap between ticks grows with distance and is capped: 10 blocks gives 4 + 5 = 9
            // ticks, and anything from 32 blocks on gives 20.
            nextTick = 4 + (int) Math.min(16.0, distance / 2.0);
            level().playSound(null, getX(), getY() + 2.0, getZ(),
                    (tickCount / 7) % 2 == 0 ? ModSounds.UNWOUND_TICK : ModSounds.TOCK,
                    SoundSource.HOSTILE, (float) Math.max(0.3, 1.6 - distance / 16.0), 0.8F);
        }
    }

    /** Does any real (non-spectator, living, within 64 blocks) player have it in their gaze and line of sight? */
    private boolean isWatched() {
        for (Player player : level().players()) {
            if (!(player instanceof ServerPlayer p) || p.isSpectator() || !p.isAlive()) continue;
            if (p.distanceToSqr(this) > 64.0 * 64.0) continue;
            // The aim point is 0.8 below its eye height. A player counts as watching when the
            // angle between the view vector and this direction is less than about 57 degrees,
            // since the cosine must be over 0.55.
            Vec3 toMe = new Vec3(getX() - p.getX(), getEyeY() - 0.8 - p.getEyeY(), getZ() - p.getZ()).normalize();
            if (p.getViewVector(1.0F).dot(toMe) > 0.55 && p.hasLineOfSight(this)) return true;
        }
        return false;
    }

    /** Whether a player's gaze currently holds it frozen. */
    public boolean frozenByGaze() {
        return watched;
    }

    @Override
    public void handleEntityEvent(byte id) {
        if (id == WATCHED || id == UNWATCHED) {
            watched = id == WATCHED;
        } else if (id >= POSE && id < POSE + POSES) {
            pose = id - POSE;
        } else if (id >= MINUTES && id <= MINUTES + MIDNIGHT) {
            minutes = id - MINUTES;
        } else {
            super.handleEntityEvent(id);
        }
    }

    /* ---------------------------------------------------------------- the law of the death */

    @Override
    public boolean doHurtTarget(Entity target) {
        if (!(level() instanceof ServerLevel level)) return false;
        // Both conditions are checked on the server, so a gazed-at Unwound, or one before
        // midnight, never deals damage even when in reach.
        if (watched || minutes < MIDNIGHT) return false;    // frozen mid-swing, or not yet midnight
        if (!super.doHurtTarget(target)) return false;
        if (target instanceof ServerPlayer player) ShatteredAdvancements.award(player, "midnight");
        // A landed hit resets to 6, so six more released gazes are needed before the next hit.
        setMinutes(MIDNIGHT / 2);                           // strike's spent — wind back to half, climb again
        return true;
    }

    private void setMinutes(int value) {
        // The value is clamped to 0..MIDNIGHT, so the broadcast id stays within the 80..92 range
        // the client accepts.
        minutes = Math.max(0, Math.min(MIDNIGHT, value));
        level().broadcastEntityEvent(this, (byte) (MINUTES + minutes));
    }

    /* ---------------------------------------------------------------- client animation */

    public int pose() {
        return pose;
    }

    public int minutes() {
        return minutes;
    }

    @Override
    public void tick() {
        super.tick();
        // The animation counter runs only while unwatched, so it freezes the moment you look.
        if (level().isClientSide() && !watched) animTicks++;
    }

    public float animTime(float partialTick) {
        // Partial ticks are left out while watched, so the rendered pose stands fully still
        // between frames.
        return watched ? animTicks : animTicks + partialTick;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return watched ? null : ModSounds.UNWOUND_AMBIENT;
    }
}
