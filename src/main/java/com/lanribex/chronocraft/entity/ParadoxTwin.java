package com.lanribex.chronocraft.entity;

import com.lanribex.chronocraft.ModSounds;

import java.util.ArrayDeque;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Replays its target player's recent past: it records the player's position,
 * facing, swings, jumps and fired arrows each tick and plays them back sixty
 * ticks later, striking when a replayed swing reaches the player or when it
 * stays close for a while.
 * <p>
 * If it falls too far behind, or stops closing in on the replayed position for
 * two seconds, it warps there. Every so often it also skips forward to just
 * behind the player and strikes. Each warp sends a glitch event that the
 * client uses to draw the twin flickering.
 */
public class ParadoxTwin extends ShatteredMonster {
    /** Ticks of your history it plays back (~3 s). */
    public static final int DELAY = 60;
    /** Past this distance behind it warps up to par instead of walking. */
    private static final int TELEPORT_DISTANCE = 12;
    /**
     * Consecutive ticks within two blocks before a proximity strike. At 30 that is 1.5 s, and the
     * count resets as soon as the twin is two blocks or more away.
     */
    private static final int CATCH_UP_TICKS = 30;
    /**
     * How often, in ticks, replay checks whether the twin is stuck.
     */
    private static final int STUCK_TICKS = 40;
    /** Ticks between its forward skips. */
    private static final int SKIP_EVERY = 110;
    /** Flicker time between losing the present and catching it. */
    private static final int SKIP_WARNING = 10;
    /**
     * A custom entity event id, handled in handleEntityEvent. It must not clash with the ids the
     * base entity classes use.
     */
    private static final byte GLITCH_EVENT = -123;

    /** One tick of history: where you were, and whether you swung, jumped or fired. */
    private record Frame(Vec3 pos, float yaw, boolean swung, boolean jumped, Vec3 arrow) {}

    private final ArrayDeque<Frame> past = new ArrayDeque<>();
    private Player mirrored;
    private boolean wasOnGround = true;
    private boolean lastSwinging;
    private int lastSwingTime;
    private int closeTicks;
    /**
     * MAX_VALUE makes the first stuck check always count as progress.
     */
    private double lastBehind = Double.MAX_VALUE;
    private boolean stuck;
    private int nextSkip = SKIP_EVERY;
    private int skipAt = -1;
    private int glitchAge = -1;

    public ParadoxTwin(EntityType<? extends Monster> type, Level level) {
        super(type, level, 8);
    }

    @Override
    protected int snareCooldown() { return 200; }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 60.0)
                .add(Attributes.MOVEMENT_SPEED, 0.36)
                .add(Attributes.ATTACK_DAMAGE, 3.0)
                .add(Attributes.FOLLOW_RANGE, 48.0);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    @Override
    protected void serverTick() {
        // no living player to mirror: forget the recorded past
        if (!(getTarget() instanceof Player player) || !player.isAlive()) {
            past.clear();
            mirrored = null;
            return;
        }
        // A new target invalidates the recorded history. wasOnGround is seeded so that the first
        // recorded frame does not count a false jump.
        if (player != mirrored) { past.clear(); mirrored = player; wasOnGround = player.onGround(); }
        record(player);

        if (skipForward(player)) return;

        // With DELAY 60, the history holds 61 frames before the oldest is replayed. That frame
        // shows where the player stood 60 ticks earlier.
        if (past.size() > DELAY) replay(past.poll(), player);

        // staying within two blocks of the player long enough earns a strike
        if (distanceTo(player) < 2.0f) {
            if (++closeTicks >= CATCH_UP_TICKS) {
                closeTicks = 0;
                strike(player);
            }
        } else {
            closeTicks = 0;
        }
    }

    /** Counts down to the next frame skip and flickers ahead before it. @return true while mid-skip */
    private boolean skipForward(Player player) {
        if (skipAt < 0) {
            // A skip starts only when the twin is more than 3.5 blocks from the player. If that
            // never happens, skips are postponed indefinitely.
            if (tickCount >= nextSkip && distanceTo(player) > 3.5f) {
                skipAt = tickCount + SKIP_WARNING;
                level().broadcastEntityEvent(this, GLITCH_EVENT);
                playSound(ModSounds.PARADOX_TWIN_GLITCH, 1.5f, 1.4f);
            }
            return false;
        }
        // During the 10 warning ticks, the twin stands still, and replay and proximity strikes are
        // suppressed.
        if (tickCount < skipAt) {
            getNavigation().stop();
            return true;
        }
        skipAt = -1;
        nextSkip = tickCount + SKIP_EVERY;
        // A point 1.2 blocks behind the player's horizontal facing. Y is taken from the player, so
        // the twin lands at the player's height.
        Vec3 behind = player.position().subtract(Vec3.directionFromRotation(0, player.getYRot()).scale(1.2));
        teleportTo(behind.x, player.getY(), behind.z);
        setYRot(player.getYRot());
        level().broadcastEntityEvent(this, GLITCH_EVENT);
        playSound(ModSounds.PARADOX_TWIN_GLITCH, 1.5f, 0.8f);
        strike(player);
        // The old history leads away from the new spot, so recording restarts. Replay then resumes
        // after another 60 ticks.
        past.clear();
        return true;
    }

    private void record(Player player) {
        // A new swing is either a rising edge of swinging, or swingTime dropping while still
        // swinging, which means the swing restarted mid-animation.
        boolean swung = player.swinging && (!lastSwinging || player.swingTime < lastSwingTime);
        lastSwinging = player.swinging;
        lastSwingTime = player.swingTime;
        // A jump means the player left the ground this tick with upward speed over 0.2. This
        // filters out walking off ledges.
        boolean jumped = wasOnGround && !player.onGround() && player.getDeltaMovement().y > 0.2;
        wasOnGround = player.onGround();
        Vec3 arrow = null;
        // Only arrows this player fired since the last tick, not yet ticked themselves, and within
        // 4 blocks are recorded, so each arrow goes into one frame. If several match, the last one
        // wins.
        for (AbstractArrow shot : level().getEntitiesOfClass(AbstractArrow.class,
                player.getBoundingBox().inflate(4.0), a -> a.getOwner() == player && a.tickCount == 0))
            arrow = shot.getDeltaMovement();
        past.add(new Frame(player.position(), player.getYRot(), swung, jumped, arrow));
    }

    private void replay(Frame frame, Player player) {
        double behind = position().distanceTo(frame.pos());
        // every two seconds: stuck if it is still behind and has not closed in
        if (tickCount % STUCK_TICKS == 0) {
            // Stuck means the twin is still more than 2 blocks behind and has closed in less than
            // 0.3 blocks since the last check, 40 ticks earlier.
            stuck = behind > 2.0 && behind > lastBehind - 0.3;
            lastBehind = behind;
        }
        if (behind > TELEPORT_DISTANCE || stuck) {
            stuck = false;
            lastBehind = Double.MAX_VALUE;
            teleportTo(frame.pos().x, frame.pos().y, frame.pos().z);
            level().broadcastEntityEvent(this, GLITCH_EVENT);
            playSound(ModSounds.PARADOX_TWIN_GLITCH, 1.2f, 1.0f);
        } else if (position().distanceToSqr(frame.pos()) > 0.04) {
            getMoveControl().setWantedPosition(frame.pos().x, frame.pos().y, frame.pos().z, 1.15);
        } else {
            setYRot(frame.yaw());
            setYBodyRot(frame.yaw());
        }
        setYHeadRot(frame.yaw());
        if (frame.jumped() && onGround()) jumpFromGround();
        if (frame.swung()) {
            swing(InteractionHand.MAIN_HAND);
            // The reach box is centred 1.5 blocks ahead of the replayed facing. It spans ±1
            // horizontally and ±1.2 vertically, and is tested against the player's box grown by
            // 0.4.
            Vec3 reach = position().add(Vec3.directionFromRotation(0, frame.yaw()).scale(1.5));
            if (player.getBoundingBox().inflate(0.4)
                    .intersects(new AABB(reach, reach).inflate(1.0, 1.2, 1.0))) strike(player);
        }
        if (frame.arrow() != null) {
            Arrow arrow = new Arrow(level(), this, new ItemStack(Items.ARROW), null);
            arrow.setPos(getX(), getEyeY() - 0.1, getZ());
            arrow.setDeltaMovement(frame.arrow());
            // Replayed arrows cannot be picked up, so they cannot become a source of arrows.
            arrow.pickup = AbstractArrow.Pickup.DISALLOWED;
            level().addFreshEntity(arrow);
        }
    }

    private void strike(Player player) {
        swing(InteractionHand.MAIN_HAND);
        // Damage follows the player's own attack attribute, clamped to 3–8. For example, a player
        // with attack 1 takes 3 and a player with attack 12 takes 8.
        float damage = Mth.clamp((float) player.getAttributeValue(Attributes.ATTACK_DAMAGE), 3.0f, 8.0f);
        if (level() instanceof ServerLevel)
            player.hurt(damageSources().mobAttack(this), damage);
    }

    @Override
    public void handleEntityEvent(byte id) {
        // The client does not receive this event through super. It only restarts the flicker
        // counter.
        if (id == GLITCH_EVENT) glitchAge = 0;
        else super.handleEntityEvent(id);
    }

    @Override
    public void tick() {
        super.tick();
        // The flicker lasts 7 ticks after each glitch event, then glitchAge returns to -1.
        if (glitchAge >= 0 && ++glitchAge > 6) glitchAge = -1;
    }

    /** Client-side: how mid-warp this twin is, for the renderer. */
    public int glitchAge() { return glitchAge; }

    /** How much past is queued, in ticks. */
    public int memory() { return past.size(); }

    protected SoundEvent getAmbientSound() { return ModSounds.PARADOX_TWIN_AMBIENT; }
}
