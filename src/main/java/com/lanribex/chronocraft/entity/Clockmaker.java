/*
 * Runs a multi-phase boss fight from the server tick. Each tick it refreshes the boss bar, appends
 * every fighter's position to a per-player trail, maintains pendulums and echoes, and picks a
 * target. It then advances any pending blink, sweep or stopwatch before scheduling new attacks off
 * a shared timer. Attacks are two-step: a start method fixes a spot or angle and a deadline tick,
 * and the matching tick method shows a warning until that tick, then resolves. Phase is derived
 * from remaining health in hurt and stored as synced data; a phase rise pauses scheduling for a
 * transition and restarts the timer.
 */
package com.lanribex.chronocraft.entity;

import com.lanribex.chronocraft.Chronocraft;
import com.lanribex.chronocraft.ModEffects;
import com.lanribex.chronocraft.ModParticles;
import com.lanribex.chronocraft.ModSounds;
import com.lanribex.chronocraft.boss.BossBars;
import com.lanribex.chronocraft.boss.UnmadeArena;
import com.lanribex.chronocraft.item.TimeMasterArmor;
import com.lanribex.chronocraft.network.TimeFxPayload;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The boss of the unmade hour arena.
 *
 * It remembers every fighter's recent path through the arena (a rolling five seconds of positions),
 * blinks to where they were or where they are going, wounds with Aged, and hastens when its echoes
 * are struck. From the second phase it shuffles positions with its echoes; in the third it rewinds
 * the whole arena.
 */
public class Clockmaker extends ShatteredMonster {
    /**
     * Health for a single fighter; setFight adds half of it per extra fighter, so three fighters
     * give 800 × (1 + 0.5 × 2) = 1600.
     */
    public static final float BASE_HEALTH = 800f;
    /**
     * Synced so both sides can read phase(); starts at 1 and is only ever raised, by hurt.
     */
    private static final EntityDataAccessor<Byte> PHASE =
            SynchedEntityData.defineId(Clockmaker.class, EntityDataSerializers.BYTE);
    /**
     * Raised by rewindArena and cleared by serverTick when the rewinding countdown reaches zero.
     */
    private static final EntityDataAccessor<Boolean> REWINDING =
            SynchedEntityData.defineId(Clockmaker.class, EntityDataSerializers.BOOLEAN);
    /**
     * record drops the oldest entry once a trail exceeds this, and rewindArena asks for this many
     * ticks back, which lands on the oldest entry kept.
     */
    private static final int HISTORY = 100;   // ~5s of remembered paths
    private static final int BLINK_BACK = 60; // blinks you back to your past from ~3s ago
    /**
     * Ticks between startBlink and the teleport-slash; startFutureBlink shortens it by FUTURE_LEAD
     * / 4, giving 20 − 5 = 15.
     */
    private static final int BLINK_WARNING = 20;
    private static final float SLASH_DAMAGE = 10.0f;
    private static final double SLASH_RADIUS = 2.5;
    /**
     * Phase 2 shuffles when timer is a multiple of 200; because timer restarts at 0 on a phase
     * rise, the first shuffle comes 200 counted ticks into the phase.
     */
    private static final int SHUFFLE_EVERY = 200;
    /**
     * Phase 3 rewinds when timer % 400 == 200, so the first rewind comes 200 counted ticks in,
     * then every 400.
     */
    private static final int REWIND_EVERY = 400;
    /**
     * While this countdown runs, hurt rejects ordinary damage, the boss bar shows the shielded
     * flag, and serverTick stops navigation and schedules nothing.
     */
    private static final int TRANSITION = 50;
    /**
     * Target echo count; spawnEchoes only adds the ones that are missing.
     */
    private static final int ECHOES = 2;
    private static final int FUTURE_LEAD = 20; // future blinks aim where you're going
    /**
     * Hidden from everyone in both die and remove.
     */
    private final BossBars.Bar bossBar = new BossBars.Bar(BossBars.CLOCKMAKER);
    /**
     * Stays -1 until setFight; names the arena for UnmadeArena.fighters and UnmadeArena.won.
     */
    private int slot = -1;
    /**
     * Null until setFight. serverTick does nothing while it is null and discards the boss once
     * tickCount passes 20, so setFight must follow the spawn promptly.
     */
    private Vec3 home;
    /**
     * Filled by addPendulum, pruned of dead entries every tick and discarded with the boss on
     * death.
     */
    private final List<Pendulum> pendulums = new ArrayList<>();
    /**
     * Filled by spawnEchoes, pruned every tick and discarded with the boss on death.
     */
    private final List<ClockmakerEcho> echoes = new ArrayList<>();
    /** Per-player position history: index 0 = ~5 seconds ago, oldest first. */
    private final Map<UUID, ArrayDeque<Vec3>> past = new HashMap<>();
    /**
     * Set by both blink starters and by the stopwatch follow-up; tickBlink reads it only while
     * blinkAt is set.
     */
    private Vec3 blinkSpot;
    /**
     * -1 means idle. tickBlink resets it once the slash resolves, and serverTick starts no blink
     * or sweep while it is set.
     */
    private int blinkAt = -1; // >=0: telegraphing a blink/slash combo at this tick
    /**
     * Counts only ticks with fighters present and no transition, and is reset on each phase rise,
     * so every periodic attack restarts its cycle.
     */
    private int timer;
    private int transition;
    private int rewinding;
    /**
     * Countdown started at 100 by echoStruck; when it reaches zero the haste modifier is removed.
     */
    private int hasted;
    /**
     * Even counts choose the past blink and odd counts the future one, so the first blink goes to
     * the past.
     */
    private int blinks; // alternates past/future blinks

    // Distortion Wave
    private static final int SWEEP_EVERY = 220;
    private static final int SWEEP_WARNING = 22;
    /**
     * tickSweep spreads one full turn over these ticks, so each tick covers 2π / 24 radians, i.e.
     * 15 degrees.
     */
    private static final int SWEEP_TICKS = 24;     // ~1.2 s of sweeping
    /**
     * The hit test allows 0.5 beyond this horizontal reach.
     */
    private static final double SWEEP_RADIUS = 9.0;
    private static final float SWEEP_DAMAGE = 12.0f;

    // Stopwatch, from phase 2 on
    private static final int STOPWATCH_EVERY = 300;
    /**
     * Wind-up length; tickStopwatch plays a tick every 5 ticks of it, rising in pitch.
     */
    private static final int STOPWATCH_WARNING = 30;
    /**
     * Base freeze length, passed to TimeMasterArmor.frozenTicks, whose result is the duration
     * actually applied to each fighter.
     */
    private static final int STOPWATCH_TICKS = 40;
    /**
     * Compared against squared distance, so the freeze reaches fighters within 196 squared blocks.
     */
    private static final double STOPWATCH_RANGE = 14.0;

    private static final int VOLLEY_EVERY = 90;  // clock-cogs thrown at the future spot
    private int sweepAt = -1;          // >=0: sweep warning runs until this tick, then sweeps
    /**
     * Random start angle in radians chosen by startSweep; the warning line is drawn along it and
     * the blade turns from it.
     */
    private double sweepFrom;
    /**
     * Fighters already struck by the current sweep; startSweep clears it, so each fighter takes at
     * most one hit per sweep.
     */
    private final Set<UUID> sweepHit = new HashSet<>();
    private int stopwatchAt = -1;      // >=0: stopwatch warning runs until this tick, then stops time

    /**
     * Marked persistent and worth no experience; the fight itself only starts once setFight
     * supplies slot and home.
     */
    public Clockmaker(EntityType<? extends Monster> type, Level level) {
        super(type, level, 0);
        setPersistenceRequired();
        this.xpReward = 0;
    }

    /**
     * MAX_HEALTH here is only the default; setFight replaces it according to the number of
     * fighters.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, BASE_HEALTH).add(Attributes.MOVEMENT_SPEED, 0.34)
                .add(Attributes.ATTACK_DAMAGE, 14.0).add(Attributes.ARMOR, 10.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.8).add(Attributes.FOLLOW_RANGE, 64.0)
                .add(Attributes.STEP_HEIGHT, 1.2);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(PHASE, (byte) 1);
        builder.define(REWINDING, false);
    }

    /**
     * Only floating and melee are goals; blinks, sweeps, stopwatch, volleys, shuffles and rewinds
     * are all driven from serverTick.
     */
    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.25, true));
    }

    /**
     * Sets both the base max health and current health, so the boss starts full; home is the
     * bottom centre of the block above center, e.g. (10, 64, 10) gives (10.5, 65, 10.5).
     */
    public void setFight(int slot, BlockPos center, int players) {
        this.slot = slot;
        this.home = Vec3.atBottomCenterOf(center.above());
        float health = BASE_HEALTH * (1 + 0.5f * Math.max(0, players - 1));
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(health);
        setHealth(health);
    }

    public void addPendulum(Pendulum pendulum) {
        pendulums.add(pendulum);
    }

    public int phase() {
        return entityData.get(PHASE);
    }

    public boolean isRewinding() {
        return entityData.get(REWINDING);
    }

    /**
     * Returns the live list, so changes made by a caller alter the boss's own state.
     */
    public List<Pendulum> pendulums() {
        return pendulums;
    }

    public List<ClockmakerEcho> echoes() {
        return echoes;
    }

    @Override
    protected void serverTick() {
        // On the client, or before setFight, nothing runs.
        if (!(level() instanceof ServerLevel level) || home == null) {
            if (home == null && tickCount > 20) discard();
            return;
        }
        // Fetched once and shared by every step below this tick.
        List<ServerPlayer> fighters = UnmadeArena.fighters(level.getServer(), slot);
        updateBossBar(fighters);
        record(fighters);
        // Dead entries are pruned before keep is called, so only living pendulums and echoes are
        // kept.
        pendulums.removeIf(p -> !p.isAlive());
        pendulums.forEach(p -> p.keep(phase() == 3));
        echoes.removeIf(e -> !e.isAlive());
        echoes.forEach(e -> e.keep(this));
        // Retargets only when the current target is not a living player, choosing the nearest
        // fighter by squared distance; with no fighters the target is left unchanged.
        if (!(getTarget() instanceof Player) || !getTarget().isAlive()) {
            fighters.stream().min((a, b) -> Double.compare(a.distanceToSqr(this), b.distanceToSqr(this)))
                    .ifPresent(this::setTarget);
        }
        if (hasted > 0 && --hasted == 0) {
            getAttribute(Attributes.MOVEMENT_SPEED).removeModifier(Chronocraft.id("clockmaker_haste"));
        }
        if (rewinding > 0 && --rewinding == 0) entityData.set(REWINDING, false);
        // Pending attacks advance before the transition check, so an attack telegraphed just
        // before a phase rise still resolves.
        tickBlink(level, fighters);
        tickSweep(level, fighters);
        tickStopwatch(level, fighters);
        // Returns before timer++, so the timer is frozen for the whole transition.
        if (transition > 0) {
            transition--;
            getNavigation().stop();
            return;
        }
        if (fighters.isEmpty()) return;
        timer++;
        int phase = phase();
        // Blink period: 100 ticks in phase 1, 160 in phase 2, 120 in phase 3.
        int blinkEvery = phase == 1 ? 100 : phase == 2 ? 160 : 120;
        if (timer % blinkEvery == 0 && blinkAt < 0 && sweepAt < 0
                && getTarget() instanceof ServerPlayer target) {
            // Alternate: hit the path you walked, or the path you're walking.
            if (blinks++ % 2 == 0) startBlink(level, target);
            else startFutureBlink(level, target);
        }
        // Distortion Wave every ~11 s, offset from the blink cycle.
        if (timer % SWEEP_EVERY == SWEEP_EVERY / 2 && sweepAt < 0 && blinkAt < 0) {
            // Fires at timer % 220 == 110, and only when no blink or sweep is pending.
            startSweep(level);
        }
        // From phase 2: stopwatch every 15 s on top.
        if (phase >= 2 && timer % STOPWATCH_EVERY == STOPWATCH_EVERY - 40 && stopwatchAt < 0) {
            // Fires at timer % 300 == 260; it does not wait for a blink or sweep, so it can
            // overlap them.
            startStopwatch(level);
        }
        if (phase == 3 && timer % VOLLEY_EVERY == 0) fighters.forEach(p -> throwCogs(level, p));
        if (phase == 2 && timer % SHUFFLE_EVERY == 0) shuffle(level);
        if (phase == 3 && timer % REWIND_EVERY == REWIND_EVERY / 2 && !pendulums.isEmpty()) {
            rewindArena(level, fighters);
        }
    }

    /**
     * Adds one entry per fighter per tick. Trails of players who stop being fighters are not
     * removed here, only by the clear in rewindArena.
     */
    private void record(List<ServerPlayer> fighters) {
        for (ServerPlayer p : fighters) {
            ArrayDeque<Vec3> trail = past.computeIfAbsent(p.getUUID(), k -> new ArrayDeque<>());
            trail.addLast(p.position());
            if (trail.size() > HISTORY) trail.pollFirst();
        }
    }

    /** Position `ticks` ago; the oldest known position while history builds. */
    private Vec3 pastOf(ServerPlayer player, int ticks) {
        // With no trail, or an empty one, the player's current position is returned.
        ArrayDeque<Vec3> trail = past.get(player.getUUID());
        if (trail == null || trail.isEmpty()) return player.position();
        // The entry `ticks` places back from the newest: for a full trail of 100 and ticks 60,
        // skip is 40. A trail shorter than `ticks` gives skip 0, the oldest entry.
        int skip = Math.max(0, trail.size() - ticks);
        int i = 0;
        for (Vec3 p : trail) if (i++ == skip) return p;
        return trail.peekFirst();
    }

    /** Blink to where the target was BLINK_BACK ticks ago, then slash. The spot is fixed when
     *  the warning starts. */
    public void startBlink(ServerLevel level, ServerPlayer target) {
        // The spot is fixed now, so the warning marks exactly where the slash will land, even if
        // the player moves.
        blinkSpot = pastOf(target, BLINK_BACK);
        blinkAt = tickCount + BLINK_WARNING;
        level.playSound(null, blinkSpot.x, blinkSpot.y, blinkSpot.z,
                ModSounds.CLOCKMAKER_BLINK, SoundSource.HOSTILE, 2f, 0.8f);
    }

    /** Where the player is GOING: the position they'll pass ~FUTURE_LEAD ticks from now,
     *  from their own recent velocity — so the blink lands in their path, not behind them. */
    private Vec3 futureOf(ServerPlayer player, int ticks) {
        Vec3 now = player.position();
        // Example: a player 1.5 blocks further along x than the entry five places back gives 0.3
        // blocks per tick, so a 20-tick lead lands 6 blocks ahead; height is not extrapolated.
        Vec3 velocity = now.subtract(pastOf(player, 5)).scale(0.2); // blocks-per-tick over 5 ticks
        return now.add(velocity.x * ticks, 0, velocity.z * ticks);
    }

    /** Blink to the path you're walking. */
    public void startFutureBlink(ServerLevel level, ServerPlayer target) {
        blinkSpot = futureOf(target, FUTURE_LEAD);
        // Shorter warning than a blink to the past.
        blinkAt = tickCount + BLINK_WARNING - FUTURE_LEAD / 4;
        // A higher pitch than the past blink's 0.8 lets the two kinds be told apart by ear.
        level.playSound(null, blinkSpot.x, blinkSpot.y, blinkSpot.z,
                ModSounds.CLOCKMAKER_BLINK, SoundSource.HOSTILE, 2f, 1.3f);
    }

    private void tickBlink(ServerLevel level, List<ServerPlayer> fighters) {
        if (blinkAt < 0) return;
        if (tickCount < blinkAt) {
            // Until the deadline, particles mark the landing spot each tick.
            level.sendParticles(ModParticles.MOTE_GOLD, blinkSpot.x, blinkSpot.y + 1.6, blinkSpot.z,
                    4, 0.3, 1.2, 0.3, 0);
            level.sendParticles(ModParticles.RUNE, blinkSpot.x, blinkSpot.y + 0.1, blinkSpot.z,
                    2, 0.8, 0, 0.8, 0);
            return;
        }
        // Cleared first, so this resolves once and serverTick may schedule the next attack.
        blinkAt = -1;
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, getX(), getY() + 1.5, getZ(),
                40, 0.4, 1.0, 0.4, 0.05);
        teleportTo(blinkSpot.x, blinkSpot.y, blinkSpot.z);
        swing(InteractionHand.MAIN_HAND);
        level.playSound(null, getX(), getY(), getZ(), ModSounds.CLOCKMAKER_SLASH,
                SoundSource.HOSTILE, 2.5f, 1.0f);
        level.sendParticles(ParticleTypes.SWEEP_ATTACK, getX(), getY() + 1.0, getZ(), 6, 1.2, 0.2, 1.2, 0);
        for (ServerPlayer p : fighters) {
            // 7.25 is a squared distance, about 2.69 blocks, measured after the teleport; every
            // fighter inside is hit.
            if (p.distanceToSqr(this) < 7.25) {
                p.hurt(damageSources().mobAttack(this), SLASH_DAMAGE);
                wound(p);
            }
        }
    }

    private void wound(ServerPlayer player) {
        MobEffectInstance aged = player.getEffect(ModEffects.aged());
        // Aged stacks: the first wound gives amplifier 0 and each later one adds 1, up to 3; every
        // wound resets the duration to 120 ticks.
        player.addEffect(new MobEffectInstance(
                ModEffects.aged(), 120, aged == null ? 0 : Math.min(3, aged.getAmplifier() + 1)), this);
        // Slowness II for 50 ticks, unless the armor check says the player resists slowing.
        if (!TimeMasterArmor.resistsSlowing(player)) {
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 50, 1), this);
        }
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        if (!(level() instanceof ServerLevel)) return false;
        // Only a hit that super reports as landed applies the wound.
        if (!super.doHurtTarget(target)) return false;
        if (target instanceof ServerPlayer player) wound(player); // plain melee hits wound too
        return true;
    }

    /** Distortion Wave: a blade of distortion sweeps one full revolution around the Clockmaker
     *  over SWEEP_TICKS; each fighter it touches is hit once per sweep and flung outward. */
    public void startSweep(ServerLevel level) {
        // Navigation stops now, and tickSweep keeps the boss still for the warning and the sweep.
        sweepAt = tickCount + SWEEP_WARNING;
        sweepFrom = random.nextDouble() * Mth.TWO_PI;
        sweepHit.clear();
        getNavigation().stop();
        level.playSound(null, getX(), getY(), getZ(),
                ModSounds.CLOCKMAKER_BLINK, SoundSource.HOSTILE, 3f, 0.5f);
    }

    /** True while the distortion wave telegraphs or sweeps. */
    public boolean isSweeping() {
        return sweepAt >= 0;
    }

    private void tickSweep(ServerLevel level, List<ServerPlayer> fighters) {
        if (sweepAt < 0) return;
        getNavigation().stop();
        setDeltaMovement(0, getDeltaMovement().y, 0);
        // Negative t is the warning, 0 to 23 is the sweep, and at 24 the sweep ends.
        int t = tickCount - sweepAt;
        if (t < 0) {
            for (int i = 0; i < 6; i++) { // the warning ring marks the sweep's reach
                double a = random.nextDouble() * Mth.TWO_PI;
                level.sendParticles(ModParticles.RUNE,
                        getX() + Math.cos(a) * SWEEP_RADIUS, getY() + 0.1, getZ() + Math.sin(a) * SWEEP_RADIUS,
                        1, 0, 0, 0, 0);
            }
            for (double r = 1; r <= SWEEP_RADIUS; r += 1.0) {
                level.sendParticles(ModParticles.MOTE_GOLD,
                        getX() + Math.cos(sweepFrom) * r, getY() + 0.3, getZ() + Math.sin(sweepFrom) * r,
                        1, 0, 0.1, 0, 0);
            }
            // Java's remainder keeps negative multiples of 6 at 0, so the warning ticks sound at t
            // = -18, -12 and -6.
            if (t % 6 == 0) {
                level.playSound(null, getX(), getY(), getZ(), ModSounds.TICK, SoundSource.HOSTILE, 2f, 1.6f);
            }
            return;
        }
        if (t >= SWEEP_TICKS) {
            sweepAt = -1;
            return;
        }
        // Start and end angles of this tick's slice of the turn.
        double before = sweepFrom + (Mth.TWO_PI * t) / SWEEP_TICKS;
        double after = sweepFrom + (Mth.TWO_PI * (t + 1)) / SWEEP_TICKS;
        for (double r = 1; r <= SWEEP_RADIUS; r += 0.7) {
            level.sendParticles(ModParticles.MOTE_GOLD,
                    getX() + Math.cos(after) * r, getY() + 0.6, getZ() + Math.sin(after) * r,
                    1, 0, 0.05, 0, 0);
        }
        if (t == 0) {
            swing(InteractionHand.MAIN_HAND);
            level.playSound(null, getX(), getY(), getZ(), ModSounds.CLOCKMAKER_SLASH,
                    SoundSource.HOSTILE, 3f, 0.7f);
        }
        for (ServerPlayer p : fighters) {
            double dx = p.getX() - getX(), dz = p.getZ() - getZ();
            double r = Math.sqrt(dx * dx + dz * dz);
            // Skipped: fighters beyond 9.5 blocks horizontally, more than 0.9 above the boss's
            // feet, or already hit this sweep; fighters below are not excluded.
            if (r > SWEEP_RADIUS + 0.5 || p.getY() > getY() + 0.9 || sweepHit.contains(p.getUUID())) continue;
            // Angle by which the fighter lies ahead of the slice start, wrapped into [0, 2π).
            double since = Mth.positiveModulo(Math.atan2(dz, dx) - before, Mth.TWO_PI);
            // The slice is 2π / 24 ≈ 0.262 rad wide plus 0.25 / r rad of allowance, which widens
            // near the centre: about 0.25 extra at r = 1 and 0.028 at r = 9.
            if (since <= (after - before) + 0.25 / Math.max(1, r)) { // the wavefront's slice
                sweepHit.add(p.getUUID());
                p.hurt(damageSources().mobAttack(this), SWEEP_DAMAGE);
                wound(p);
                // Pushes 0.9 along the outward unit vector and 0.45 upward; the 0.1 floor avoids
                // dividing by zero for a fighter at the boss's centre.
                p.setDeltaMovement(p.getDeltaMovement()
                        .add(dx / Math.max(r, 0.1) * 0.9, 0.45, dz / Math.max(r, 0.1) * 0.9));
                // Marks the velocity change so it is sent to the player's client.
                p.hurtMarked = true;
            }
        }
    }

    /** The Stopwatch: winds up, then freezes every fighter within STOPWATCH_RANGE. */
    public void startStopwatch(ServerLevel level) {
        stopwatchAt = tickCount + STOPWATCH_WARNING;
        level.playSound(null, getX(), getY(), getZ(),
                ModSounds.TIME_STOP, SoundSource.HOSTILE, 3f, 0.6f);
    }

    private void tickStopwatch(ServerLevel level, List<ServerPlayer> fighters) {
        if (stopwatchAt < 0) return;
        // Ticks left in the wind-up; the tick pitch rises from 1.1 at 30 left to 1.85 at 5 left.
        int left = stopwatchAt - tickCount;
        if (left > 0) {
            if (left % 5 == 0) {
                level.playSound(null, getX(), getY(), getZ(),
                        ModSounds.TICK, SoundSource.HOSTILE, 3f, 2.0f - left * 0.03f);
            }
            for (int i = 0; i < 10; i++) { // golden motes mark the range
                double a = random.nextDouble() * Mth.TWO_PI;
                level.sendParticles(ModParticles.MOTE_GOLD,
                        getX() + Math.cos(a) * STOPWATCH_RANGE, getY() + 0.2,
                        getZ() + Math.sin(a) * STOPWATCH_RANGE, 1, 0, 0.3, 0, 0);
            }
            return;
        }
        // Cleared before the freeze, so the freeze happens once.
        stopwatchAt = -1;
        ServerPlayer nearest = null;
        for (ServerPlayer p : fighters) {
            if (p.distanceToSqr(this) > STOPWATCH_RANGE * STOPWATCH_RANGE) continue;
            int ticks = TimeMasterArmor.frozenTicks(p, STOPWATCH_TICKS);
            // Slowness amplifier 9 for the armor-adjusted length, with ambient and particles off
            // and the icon shown.
            p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, ticks, 9, false, false, true), this);
            p.setDeltaMovement(Vec3.ZERO);
            p.hurtMarked = true;
            // The client effect is given the same tick count as the slowness.
            Chronocraft.platform().sendTimeFx(p, new TimeFxPayload(TimeFxPayload.STASIS_START, ticks, p.position(), 4.0));
            if (nearest == null || p.distanceToSqr(this) < nearest.distanceToSqr(this)) nearest = p;
        }
        // A blink to the nearest frozen fighter follows the stop.
        if (nearest != null && blinkAt < 0) {
            blinkSpot = nearest.position();
            blinkAt = tickCount + 12;
        }
    }

    /** Throw a spread of three arrows at the player's predicted position. */
    public void throwCogs(ServerLevel level, ServerPlayer target) {
        Vec3 from = position().add(0, 2.2, 0);
        // Arrows are shot at speed 2.0, so distance / 2 estimates the flight ticks, e.g. 20 blocks
        // away gives a 10-tick lead for futureOf.
        double flight = from.distanceTo(target.position()) / 2.0; // ~ticks of flight
        Vec3 aim = futureOf(target, (int) flight).add(0, 1.0, 0);
        Vec3 d = aim.subtract(from);
        for (int i = -1; i <= 1; i++) {
            Arrow cog = new Arrow(level, this, new ItemStack(Items.ARROW), null);
            cog.setPos(from);
            cog.pickup = AbstractArrow.Pickup.DISALLOWED;
            cog.setBaseDamage(3.0);
            // The three arrows turn by −0.12, 0 and +0.12 radians around the vertical axis.
            Vec3 spread = d.yRot(i * 0.12f);
            // Lifted by 4% of the horizontal distance to allow for drop over longer shots.
            cog.shoot(spread.x, spread.y + d.horizontalDistance() * 0.04, spread.z, 2.0f, 1.0f);
            level.addFreshEntity(cog);
        }
        level.playSound(null, getX(), getY(), getZ(), ModSounds.TOCK, SoundSource.HOSTILE, 2f, 1.4f);
    }

    private void spawnEchoes(ServerLevel level) {
        echoes.removeIf(e -> !e.isAlive());
        // Counts from the current size, so only missing echoes are made.
        for (int i = echoes.size(); i < ECHOES; i++) {
            ClockmakerEcho echo = ModEntities.CLOCKMAKER_ECHO.create(level);
            double a = random.nextDouble() * Mth.TWO_PI;
            // Each echo appears at a random angle on a 3-block circle around the boss and takes
            // the boss's target.
            echo.moveTo(getX() + Math.cos(a) * 3, getY(), getZ() + Math.sin(a) * 3, getYRot(), 0);
            echo.setTarget(getTarget());
            level.addFreshEntity(echo);
            echoes.add(echo);
        }
    }

    /** Memory Shuffle: the Clockmaker and its echoes swap places. */
    private void shuffle(ServerLevel level) {
        // Topping echoes up first guarantees there are others to swap with.
        spawnEchoes(level);
        List<Entity> all = new ArrayList<>(echoes);
        all.add(this);
        // All positions are read before any teleport, so each entity gets one original spot; a
        // shuffle can leave one in place.
        List<Vec3> spots = new ArrayList<>(all.stream().map(Entity::position).toList());
        Collections.shuffle(spots, new Random(random.nextLong()));
        for (int i = 0; i < all.size(); i++) {
            Entity e = all.get(i);
            level.sendParticles(ParticleTypes.REVERSE_PORTAL, e.getX(), e.getY() + 1.5, e.getZ(),
                    20, 0.3, 1.0, 0.3, 0.05);
            e.teleportTo(spots.get(i).x, spots.get(i).y, spots.get(i).z);
        }
        playSound(ModSounds.CLOCKMAKER_BLINK, 2f, 1.2f);
    }

    public void echoStruck() {
        // Repeated strikes restart the 100-tick countdown.
        hasted = 100;
        // Adding by id replaces rather than stacks; +50% of base speed takes 0.34 to 0.51.
        getAttribute(Attributes.MOVEMENT_SPEED).addOrUpdateTransientModifier(new AttributeModifier(
                Chronocraft.id("clockmaker_haste"), 0.5, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        playSound(ModSounds.TICK, 2f, 1.8f);
    }

    /** Rewind: +10% health, every fighter snapped back to where they stood 5 seconds ago. */
    public void rewindArena(ServerLevel level, List<ServerPlayer> fighters) {
        // Heals 10% of max health, capped at max: at 1600 max and 400 health, health becomes 560.
        setHealth(Math.min(getMaxHealth(), getHealth() + getMaxHealth() * 0.1f));
        entityData.set(REWINDING, true);
        rewinding = 40;
        level.playSound(null, home.x, home.y, home.z, ModSounds.CLOCKMAKER_REWIND,
                SoundSource.HOSTILE, 5f, 1.0f);
        for (ServerPlayer p : fighters) {
            // Asking for HISTORY ticks returns the oldest entry kept, at most 100 ticks old.
            Vec3 back = pastOf(p, HISTORY);
            Chronocraft.platform().sendTimeFx(p, new TimeFxPayload(TimeFxPayload.REWIND, 30, p.position(), 6.0));
            p.teleportTo(level, back.x, back.y, back.z, Set.of(), p.getYRot(), p.getXRot());
            // Reset so a fall in progress is not carried to the new spot.
            p.fallDistance = 0;
        }
        // After this, pastOf falls back to current positions until new trails build.
        past.clear(); // history starts over after the rewind
    }

    @Override
    public boolean hurt(DamageSource source, float damage) {
        // Client-side calls and invulnerability-bypassing damage go straight to super; the latter
        // skips the phase check.
        if (!(level() instanceof ServerLevel level)) return super.hurt(source, damage);
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return super.hurt(source, damage);
        // Rejected: anything during a transition, damage with no causing entity, and damage from
        // the boss or its echoes.
        if (transition > 0 || source.getEntity() == null || source.getEntity() instanceof Clockmaker
                || source.getEntity() instanceof ClockmakerEcho) return false;
        boolean hurt = super.hurt(source, damage);
        float f = getHealth() / getMaxHealth();
        // Phase from the health fraction: above 2/3 is 1, above 1/3 is 2, else 3; 1000 of 1600
        // gives 0.625, so phase 2.
        int phase = f > 2f / 3f ? 1 : f > 1f / 3f ? 2 : 3;
        // One hit can jump from phase 1 to 3; echoes spawn here only when the new phase is 2.
        if (phase > phase()) {
            entityData.set(PHASE, (byte) phase);
            transition = TRANSITION;
            timer = 0;
            if (phase == 2) spawnEchoes(level);
            level.playSound(null, getX(), getY(), getZ(), ModSounds.UNMADE_HOUR_PHASE, SoundSource.HOSTILE, 5f, 1.3f);
            for (ServerPlayer p : UnmadeArena.fighters(level.getServer(), slot)) {
                p.sendSystemMessage(Component.translatable("message.chronocraft.clockmaker_phase_" + phase)
                        .withStyle(ChatFormatting.GOLD, ChatFormatting.ITALIC));
            }
        }
        return hurt;
    }

    private void updateBossBar(List<ServerPlayer> fighters) {
        // Shielded during a transition, casting while the rewind flag is up.
        int flags = (transition > 0 ? BossBars.SHIELDED : 0) | (isRewinding() ? BossBars.CASTING : 0);
        bossBar.update(level().getServer(), fighters, tickCount, getHealth() / getMaxHealth(), phase(), flags);
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        // Clean-up and the win report run only on the server.
        if (level() instanceof ServerLevel level) {
            bossBar.hideAll(level.getServer());
            echoes.forEach(Entity::discard);
            pendulums.forEach(Entity::discard);
            level.sendParticles(ModParticles.MOTE_GOLD, getX(), getY() + 1.5, getZ(),
                    200, 0.6, 1.4, 0.6, 0.2);
            level.playSound(null, getX(), getY(), getZ(),
                    ModSounds.CLOCKMAKER_DEATH, SoundSource.HOSTILE, 6f, 1.0f);
            UnmadeArena.won(slot);
        }
    }

    @Override
    public void remove(RemovalReason reason) {
        // Runs on every removal, including the discard of a boss that never received setFight.
        if (level().getServer() != null) bossBar.hideAll(level().getServer());
        super.remove(reason);
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        return false;
    }

    @Override
    public boolean shouldBeSaved() {
        return false;
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.CLOCKMAKER_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSounds.CLOCKMAKER_HURT;
    }

    @Override
    protected float getSoundVolume() {
        return 2.5f;
    }
}
