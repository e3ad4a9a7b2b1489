/*
 * Runs a stationary boss fight: the boss hovers over a fixed home point, sweeps one or two
 * rotating clock hands across the floor, and fires attacks on a schedule driven by a fight timer
 * and a synced phase. setFight must be called first; until it is, serverTick does nothing, and a
 * boss still without a home after 20 ticks is discarded. Pending lances and frozen arrow volleys
 * sit in lists that are advanced every tick, even while new attacks are paused. Damage is refused
 * while orbiting shards live or a phase transition runs. hurt moves the phase up as health falls
 * through thirds of the maximum.
 */
package com.lanribex.chronocraft.entity;

import com.lanribex.chronocraft.Chronocraft;
import com.lanribex.chronocraft.ModParticles;
import com.lanribex.chronocraft.ModSounds;
import com.lanribex.chronocraft.boss.BossBars;
import com.lanribex.chronocraft.boss.UnmadeArena;
import com.lanribex.chronocraft.item.TimeMasterArmor;
import com.lanribex.chronocraft.network.TimeFxPayload;
import com.lanribex.chronocraft.time.EntityFreezer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** The Unmade Hour: a floating clock boss. Clock hands sweep the floor, lances rise from the sand, shards shield it. */
public class UnmadeHour extends ShatteredMonster {
    public static final float BASE_HEALTH = 400.0F;
    /**
     * Target shard count; spawnShards tops the list up to this many rather than always adding six.
     */
    public static final int SHARDS = 6;

    /**
     * Synced to clients; starts at 1 and is only ever raised by checkPhase.
     */
    private static final EntityDataAccessor<Byte> PHASE = SynchedEntityData.defineId(UnmadeHour.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<Boolean> CASTING = SynchedEntityData.defineId(UnmadeHour.class, EntityDataSerializers.BOOLEAN);
    /**
     * Recomputed every server tick from the shard list and the transition counter.
     */
    private static final EntityDataAccessor<Boolean> SHIELDED = SynchedEntityData.defineId(UnmadeHour.class, EntityDataSerializers.BOOLEAN);

    /**
     * Ticks per full turn of the minute hand, with the fast value used in phase 3; the hour hand
     * takes 1.6 times as long in the opposite direction.
     */
    private static final int HAND_SWEEP = 400;
    private static final int HAND_SWEEP_FAST = 240;
    private static final float HAND_DAMAGE = 9f;
    /**
     * The attack intervals that follow are compared against timer, not tickCount, so they stall
     * during transitions, stuns and an empty arena.
     */
    private static final int LANCE_EVERY = 60;
    private static final int LANCE_WARNING = 20;
    private static final float LANCE_DAMAGE = 10f;
    /**
     * Delay between placing a lance and its eruption, and also how far ahead futureOf predicts the
     * second lance.
     */
    private static final int LANCE_LEAD = 20;
    private static final int NEEDLE_EVERY = 70;
    private static final int PULL_EVERY = 200;
    private static final int PULL_TICKS = 60;
    private static final int STOP_EVERY = 240;
    /**
     * Base freeze length, passed through TimeMasterArmor.frozenTicks before use.
     */
    private static final int STOP_TICKS = 40;
    private static final int REWIND_EVERY = 400;
    private static final int REWIND_CAST = 60;
    /**
     * Health lost during one rewind channel that interrupts it and stuns the boss.
     */
    private static final float REWIND_BREAK = 15f;
    /**
     * Length of the health ring buffer; a finished rewind reads its oldest slot, written 299 ticks
     * earlier.
     */
    private static final int HISTORY = 300;
    /**
     * Used both as the shielded pause after a phase change and as the stun after a broken rewind.
     */
    private static final int TRANSITION = 60;

    private final BossBars.Bar bossBar = new BossBars.Bar(BossBars.UNMADE_HOUR);
    /**
     * Arena slot handed to UnmadeArena; -1 until setFight.
     */
    private int slot = -1;
    private Vec3 home;

    private final List<UnmadeShard> shards = new ArrayList<>();
    private final List<Lance> lances = new ArrayList<>();
    private final List<HeldVolley> volleys = new ArrayList<>();

    /**
     * Per-player tickCount of the last minute-hand hit, giving each hand its own 20-tick cooldown.
     */
    private final Map<UUID, Integer> handHit = new HashMap<>();
    private final float[] history = new float[HISTORY];
    private double handAngle;
    /**
     * Starts half a turn away from the minute hand.
     */
    private double hourAngle = Math.PI;
    private final Map<UUID, Integer> hourHit = new HashMap<>();

    /**
     * Last six positions of each fighter, oldest first, used to estimate velocity.
     */
    private final Map<UUID, ArrayDeque<Vec3>> recent = new HashMap<>();

    /**
     * Remaining ticks of the current pull; zero means no pull.
     */
    private int pulling;
    /**
     * Fight clock that only advances on active ticks; reset to 0 on each phase change.
     */
    private int timer;
    private int transition;
    /**
     * -1 when no rewind is channelling; otherwise the ticks left in the channel.
     */
    private int cast = -1;
    private float castDamage;
    private int stunned;

    /**
     * No gravity because serverTick sets the position directly every tick; xpReward is zero.
     */
    public UnmadeHour(EntityType<? extends Monster> type, Level level) {
        super(type, level, 0);
        this.setNoGravity(true);
        this.setPersistenceRequired();
        this.xpReward = 0;
    }

    /**
     * Movement speed 0 and full knockback resistance keep it still; MAX_HEALTH is only a default
     * that setFight overwrites.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, BASE_HEALTH)
                .add(Attributes.MOVEMENT_SPEED, 0.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D)
                .add(Attributes.ARMOR, 6.0D)
                .add(Attributes.FOLLOW_RANGE, 64.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // PHASE starts at 1 and SHIELDED at true, so clients show the shield before the first
        // server tick has run.
        builder.define(PHASE, (byte) 1);
        builder.define(CASTING, false);
        builder.define(SHIELDED, true);
    }

    /**
     * No AI goals; all behaviour comes from serverTick.
     */
    @Override
    protected void registerGoals() {
    }

    /**
     * Scales health by half the base per extra player, for example 3 players give 400 × (1 + 0.5 ×
     * 2) = 800, while 0 or 1 player gives 400.
     */
    public void setFight(int slot, BlockPos center, int players) {
        this.slot = slot;
        this.home = new Vec3(center.getX() + 0.5D, center.getY() + 3.0D, center.getZ() + 0.5D);
        float health = BASE_HEALTH * (1.0F + 0.5F * Math.max(0, players - 1));
        this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(health);
        this.setHealth(health);
        // Prefills the whole history with the starting health, so a rewind in the first 300 ticks
        // reads that value instead of unwritten zeros.
        for (int i = 0; i < HISTORY; i++) {
            this.history[i] = health;
        }
    }

    public int phase() {
        return this.entityData.get(PHASE);
    }

    public boolean isCasting() {
        return this.entityData.get(CASTING);
    }

    /**
     * Returns the internal list itself, so callers see and can change the live shard set.
     */
    public List<UnmadeShard> shards() {
        return this.shards;
    }

    public boolean isShielded() {
        return this.entityData.get(SHIELDED);
    }

    @Override
    protected void serverTick() {
        if (!(this.level() instanceof ServerLevel level) || this.home == null) {
            if (this.home == null && this.tickCount > 20) {
                this.discard();
            }
            return;
        }
        // Pins the boss to home with a bob of ±0.3 blocks, cancelling any motion.
        this.setPos(this.home.x, this.home.y + Mth.sin(this.tickCount * 0.05F) * 0.3D, this.home.z);
        this.setDeltaMovement(Vec3.ZERO);

        List<ServerPlayer> fighters = UnmadeArena.fighters(level.getServer(), this.slot);
        this.updateBossBar(fighters);
        // Ring-buffer write: slot tickCount % 300 is overwritten each tick, so the buffer always
        // holds the last 300 healths.
        this.history[this.tickCount % HISTORY] = this.getHealth();
        // Shards first spawn on tick 1 rather than in the constructor, because the level and home
        // are only usable here.
        if (this.tickCount == 1) {
            this.spawnShards(level);
        }
        this.tickShards();
        // Shielded while any shard is alive or a transition is running, so phase changes give a
        // window of invulnerability even after the shards fall.
        this.entityData.set(SHIELDED, !this.shards.isEmpty() || this.transition > 0);

        ServerPlayer nearest = null;
        for (ServerPlayer p : fighters) {
            if (nearest == null || p.distanceToSqr(this) < nearest.distanceToSqr(this)) {
                nearest = p;
            }
        }
        if (nearest != null) {
            this.getLookControl().setLookAt(nearest, 10.0F, 10.0F);
        }

        // These run before the pause checks, so hands keep sweeping and already placed lances,
        // volleys and pulls still resolve during transitions, stuns and an empty arena.
        this.track(fighters);
        this.tickHand(level, fighters);
        this.tickPull(level, fighters);
        this.tickLances(level);
        this.tickVolleys(level);

        // Transition is checked before stun, so a stun left over from a broken cast only counts
        // down once the transition ends.
        if (this.transition > 0) {
            this.transition--;
            return;
        }
        if (this.stunned > 0) {
            this.stunned--;
            return;
        }
        if (fighters.isEmpty()) {
            return;
        }
        this.timer++;

        // Phase 1 raises lances every 60 ticks and needles at 35, 105, …; phase 2 stops time at
        // 240, 480, … and raises lances at 120, 360, …; phase 3 channels rewinds, raises lances
        // every 80 ticks and fires needles.
        switch (this.phase()) {
            case 1 -> {
                if (this.timer % LANCE_EVERY == 0) {
                    fighters.forEach(p -> this.lance(level, p));
                }
                if (this.timer % NEEDLE_EVERY == NEEDLE_EVERY / 2) {
                    fighters.forEach(p -> this.needles(level, p));
                }
            }
            case 2 -> {
                if (this.timer % STOP_EVERY == 0) {
                    fighters.forEach(p -> this.stopTime(level, p));
                    this.summonFlickermites(level);
                } else if (this.timer % (STOP_EVERY / 2) == 0) {
                    fighters.forEach(p -> this.lance(level, p));
                }
                // Pull starts at timer 100, 300, 500, …, offset from both the lance and stop
                // schedules.
                if (this.timer % PULL_EVERY == PULL_EVERY / 2) {
                    this.startPull(level);
                }
            }
            default -> {
                this.tickRewind(level);
                // LANCE_EVERY × 4 / 3 is 80 in integer math; no lances are raised while a rewind
                // is channelling.
                if (this.cast < 0 && this.timer % (LANCE_EVERY * 4 / 3) == 0) {
                    fighters.forEach(p -> this.lance(level, p));
                }
                if (this.timer % NEEDLE_EVERY == NEEDLE_EVERY / 2) {
                    fighters.forEach(p -> this.needles(level, p));
                }
                // Pull on a 260-tick cycle at 100, 360, 620, …
                if (this.timer % (STOP_EVERY + 20) == PULL_EVERY / 2) {
                    this.startPull(level);
                }
            }
        }
    }

    private void tickHand(ServerLevel level, List<ServerPlayer> fighters) {
        // The minute hand advances 2π/sweep each tick: 400 ticks per turn, or 240 in phase 3.
        int sweep = this.phase() == 3 ? HAND_SWEEP_FAST : HAND_SWEEP;
        double before = this.handAngle;
        this.handAngle = (this.handAngle + Mth.TWO_PI / sweep) % Mth.TWO_PI;
        if (this.tickCount % 2 == 0) {
            // Particle motes every other tick at radii 3.5, 4.75, … 21.0, which is 15 points along
            // the hand.
            for (double r = 3.5D; r < 21.5D; r += 1.25D) {
                level.sendParticles(ModParticles.MOTE_GOLD,
                        this.home.x + Math.cos(this.handAngle) * r, this.home.y - 2.4D, this.home.z + Math.sin(this.handAngle) * r,
                        1, 0.0D, 0.15D, 0.0D, 0.0D);
            }
        }
        // Plays a tick sound whenever the hand enters a new sixtieth of a turn, about every 6.7
        // ticks at sweep 400, including the wrap from 59 to 0.
        if (((int) (before / (Mth.TWO_PI / 60))) != ((int) (this.handAngle / (Mth.TWO_PI / 60)))) {
            level.playSound(null, this.home.x, this.home.y - 2.0D, this.home.z,
                    ModSounds.TICK, SoundSource.HOSTILE, 1.5F, 0.6F);
        }
        // turn 1 matches the minute hand's increasing angle, so knockback follows its direction of
        // travel.
        this.handHits(level, fighters, this.handAngle, this.handHit, 1);

        if (this.phase() >= 2) {
            // Decreases by 2π/(sweep × 1.6) per tick; Java's % keeps the sign, so hourAngle runs
            // negative, which cos, sin and wrapDegrees all accept.
            this.hourAngle = (this.hourAngle - Mth.TWO_PI / (sweep * 1.6D)) % Mth.TWO_PI;
            if (this.tickCount % 2 == 0) {
                for (double r = 3.5D; r < 15.4D; r += 1.25D) {
                    level.sendParticles(ModParticles.MOTE_VIOLET,
                            this.home.x + Math.cos(this.hourAngle) * r, this.home.y - 2.4D, this.home.z + Math.sin(this.hourAngle) * r,
                            1, 0.0D, 0.15D, 0.0D, 0.0D);
                }
            }
            // turn -1 because this hand sweeps the other way.
            this.handHits(level, fighters, this.hourAngle, this.hourHit, -1);
        }
    }

    /**
     * Hits fighters lying close to the given hand line, at most once per 20 ticks per player per
     * hand.
     */
    private void handHits(ServerLevel level, List<ServerPlayer> fighters, double angle, Map<UUID, Integer> hit, int turn) {
        for (ServerPlayer p : fighters) {
            double dx = p.getX() - this.home.x;
            double dz = p.getZ() - this.home.z;
            double r = Math.sqrt(dx * dx + dz * dz);
            // Players inside the 3-block hub, airborne, or higher than 1.5 below home are skipped,
            // so jumping over the hand avoids it.
            if (r < 3.0D || !p.onGround() || p.getY() > this.home.y - 1.5D) {
                continue;
            }
            double off = Math.abs(Mth.wrapDegrees(Math.toDegrees(Math.atan2(dz, dx) - angle)));
            // Compares arc length, angle offset in radians times radius, with 0.9 blocks: at r =
            // 10 a 5° offset gives 0.87 and hits, while at r = 4 up to about 12.9° hits. The
            // default of -100 lets a first hit through at once.
            if (Math.toRadians(off) * r < 0.9D && this.tickCount - hit.getOrDefault(p.getUUID(), -100) > 20) {
                hit.put(p.getUUID(), this.tickCount);
                p.hurt(this.damageSources().mobAttack(this), HAND_DAMAGE);
                // (-sin, cos) is the tangent in the direction of increasing angle, scaled by turn,
                // plus a 0.55 upward lift.
                p.setDeltaMovement(p.getDeltaMovement().add(-Math.sin(angle) * 0.6D * turn, 0.55D, Math.cos(angle) * 0.6D * turn));
                // hurtMarked makes the server send the new velocity to the player's client.
                p.hurtMarked = true;
            }
        }
    }

    /**
     * Appends each fighter's position once per tick and drops the oldest past six entries.
     */
    private void track(List<ServerPlayer> fighters) {
        for (ServerPlayer p : fighters) {
            ArrayDeque<Vec3> trail = this.recent.computeIfAbsent(p.getUUID(), k -> new ArrayDeque<>());
            trail.addLast(p.position());
            if (trail.size() > 6) {
                trail.pollFirst();
            }
        }
    }

    private Vec3 futureOf(ServerPlayer p, int ticks) {
        ArrayDeque<Vec3> trail = this.recent.get(p.getUUID());
        if (trail == null || trail.size() < 2) {
            return p.position();
        }
        // Average horizontal step per tick over the trail: moving 1 block across 6 samples (5
        // gaps) gives 0.2 per tick, so 20 ticks ahead is 4 blocks further. Vertical motion is
        // ignored.
        Vec3 v = trail.peekLast().subtract(trail.peekFirst()).scale(1.0D / (trail.size() - 1));
        return p.position().add(v.x * ticks, 0.0D, v.z * ticks);
    }

    /**
     * Slowness amplifier 1 for 40 ticks, skipped when TimeMasterArmor.resistsSlowing approves.
     */
    private void sandInTheGears(ServerPlayer p) {
        if (!TimeMasterArmor.resistsSlowing(p)) {
            p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 1), this);
        }
    }

    /** Each shard fires an arrow at where the target is heading. */
    public void needles(ServerLevel level, ServerPlayer target) {
        for (UnmadeShard shard : this.shards) {
            Vec3 at = shard.position().add(0.0D, shard.getBbHeight() * 0.5D, 0.0D);
            // Flight time in ticks assumes the 1.8 launch speed, so a target 18 blocks away is led
            // by 10 ticks of predicted motion.
            double flight = at.distanceTo(target.position()) / 1.8D;
            Vec3 d = this.futureOf(target, (int) flight).add(0.0D, 1.0D, 0.0D).subtract(at);
            // Spawns 1.2 blocks out along the aim so the arrow does not start inside the shard.
            Vec3 from = at.add(d.normalize().scale(1.2D));
            Arrow needle = new Arrow(level, this, new ItemStack(Items.ARROW), null);
            needle.setPos(from);
            needle.pickup = AbstractArrow.Pickup.DISALLOWED;
            needle.setBaseDamage(1.5D);
            // Adds 3% of horizontal distance to the vertical aim to offset arrow drop.
            needle.shoot(d.x, d.y + d.horizontalDistance() * 0.03D, d.z, 1.8F, 2.0F);
            level.addFreshEntity(needle);
        }
        if (!this.shards.isEmpty()) {
            level.playSound(null, this.home.x, this.home.y + 2.0D, this.home.z,
                    SoundEvents.AMETHYST_BLOCK_BREAK, SoundSource.HOSTILE, 2.0F, 1.5F);
        }
    }

    /**
     * Restarting while a pull runs simply resets the count to 60.
     */
    public void startPull(ServerLevel level) {
        this.pulling = PULL_TICKS;
        level.playSound(null, this.home.x, this.home.y, this.home.z,
                ModSounds.UNMADE_HOUR_LANCE_RISE, SoundSource.HOSTILE, 4.0F, 0.5F);
    }

    private void tickPull(ServerLevel level, List<ServerPlayer> fighters) {
        if (this.pulling <= 0) {
            return;
        }
        this.pulling--;
        BlockParticleOption sand = new BlockParticleOption(ParticleTypes.FALLING_DUST, Blocks.SAND.defaultBlockState());
        for (ServerPlayer p : fighters) {
            double dx = this.home.x - p.getX();
            double dz = this.home.z - p.getZ();
            double r = Math.sqrt(dx * dx + dz * dz);
            if (r < 4.0D) {
                continue;                                   // already close to the centre, no pull
            }
            // Adds 0.07 per tick toward the centre, horizontally only, to each fighter outside 4
            // blocks, over the 60 ticks.
            p.setDeltaMovement(p.getDeltaMovement().add(dx / r * 0.07D, 0.0D, dz / r * 0.07D));
            p.hurtMarked = true;
            level.sendParticles(sand, p.getX(), p.getY() + 0.3D, p.getZ(), 3, 0.5D, 0.1D, 0.5D, 0.0D);
        }
    }

    /**
     * Places one lance under the target now and, if the target is moving, a second at its
     * predicted position; both erupt 20 ticks later at home.y - 2.
     */
    private void lance(ServerLevel level, ServerPlayer target) {
        Vec3 at = new Vec3(target.getX(), this.home.y - 2.0D, target.getZ());
        this.lances.add(new Lance(at, this.tickCount + LANCE_LEAD));
        Vec3 ahead = this.futureOf(target, LANCE_LEAD);
        // 6.25 is 2.5 squared: the second lance is only added when the prediction is more than 2.5
        // blocks from the player.
        if (ahead.distanceToSqr(target.position()) > 6.25D) {
            this.lances.add(new Lance(new Vec3(ahead.x, this.home.y - 2.0D, ahead.z), this.tickCount + LANCE_LEAD));
        }
        level.playSound(null, at.x, at.y, at.z, ModSounds.UNMADE_HOUR_LANCE_RISE, SoundSource.HOSTILE, 1.5F, 1.0F);
    }

    private void tickLances(ServerLevel level) {
        BlockParticleOption sand = new BlockParticleOption(ParticleTypes.FALLING_DUST, Blocks.SAND.defaultBlockState());
        Iterator<Lance> it = this.lances.iterator();
        while (it.hasNext()) {
            Lance lance = it.next();
            Vec3 p = lance.pos();
            // Before fireAt a lance only shows warning dust; it is removed on the tick it erupts.
            if (this.tickCount < lance.fireAt()) {
                level.sendParticles(sand, p.x, p.y + 0.2D, p.z, 6, 0.6D, 0.05D, 0.6D, 0.0D);
                continue;
            }
            it.remove();
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.SAND.defaultBlockState()),
                    p.x, p.y + 1.5D, p.z, 60, 0.3D, 1.2D, 0.3D, 0.3D);
            level.playSound(null, p.x, p.y, p.z, ModSounds.UNMADE_HOUR_LANCE, SoundSource.HOSTILE, 2.0F, 1.0F);
            // The hit box is ±1.3 horizontally and ±3 vertically around the lance and catches any
            // server player inside it, not only listed fighters.
            for (ServerPlayer hit : level.getEntitiesOfClass(ServerPlayer.class, new AABB(p, p).inflate(1.3D, 3.0D, 1.3D))) {
                hit.hurt(this.damageSources().mobAttack(this), LANCE_DAMAGE);
                this.sandInTheGears(hit);
                hit.setDeltaMovement(hit.getDeltaMovement().add(0.0D, 0.8D, 0.0D));
                hit.hurtMarked = true;
            }
        }
    }

    /**
     * Freezes the player, surrounds them with eight motionless arrows, and records a volley that
     * tickVolleys releases when the freeze ends.
     */
    public void stopTime(ServerLevel level, ServerPlayer player) {
        int ticks = TimeMasterArmor.frozenTicks(player, STOP_TICKS);
        // Amplifier 9 slowness with particles hidden but its icon shown.
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, ticks, 9, false, false, true), this);
        player.setDeltaMovement(Vec3.ZERO);
        player.hurtMarked = true;
        Chronocraft.platform().sendTimeFx(player, new TimeFxPayload(TimeFxPayload.STASIS_START, ticks, player.position(), 5.0D));
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                ModSounds.TIME_STOP, SoundSource.HOSTILE, 2.0F, 0.8F);

        Vec3 target = player.position().add(0.0D, 1.0D, 0.0D);
        List<Arrow> arrows = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            // Eight arrows 45° apart with up to 0.3 rad of jitter, on a 4.5-block ring, between
            // 0.2 below and 1.4 above the aim point.
            double a = i * Mth.TWO_PI / 8.0F + this.random.nextDouble() * 0.3D;
            Vec3 from = target.add(Math.cos(a) * 4.5D, this.random.nextDouble() * 1.6D - 0.2D, Math.sin(a) * 4.5D);
            Arrow arrow = new Arrow(level, this, new ItemStack(Items.ARROW), null);
            arrow.setPos(from);
            arrow.pickup = AbstractArrow.Pickup.DISALLOWED;
            arrow.setBaseDamage(1.5D);
            Vec3 d = target.subtract(from);
            // Rotation is set by hand because the arrow is never shot, only frozen and later
            // released.
            arrow.setYRot((float) Math.toDegrees(Math.atan2(d.x, d.z)));
            arrow.setXRot((float) Math.toDegrees(Math.atan2(d.y, d.horizontalDistance())));
            level.addFreshEntity(arrow);
            // Frozen after being added to the level.
            EntityFreezer.freeze(arrow);
            arrows.add(arrow);
        }
        // Release is tied to the same adjusted tick count as the slowness, so the arrows fly as
        // the freeze lifts.
        this.volleys.add(new HeldVolley(arrows, target, this.tickCount + ticks, player));
    }

    private void tickVolleys(ServerLevel level) {
        Iterator<HeldVolley> it = this.volleys.iterator();
        while (it.hasNext()) {
            HeldVolley v = it.next();
            if (this.tickCount < v.releaseAt()) {
                continue;
            }
            it.remove();
            Chronocraft.platform().sendTimeFx(v.player(), new TimeFxPayload(TimeFxPayload.STASIS_END, 0, v.player().position(), 5.0D));
            level.playSound(null, v.target().x, v.target().y, v.target().z,
                    ModSounds.TIME_RESUME, SoundSource.HOSTILE, 2.0F, 1.0F);
            for (Arrow arrow : v.arrows()) {
                if (!arrow.isRemoved()) {
                    // Each surviving arrow is released at speed 1.6 toward the point recorded at
                    // cast time, not the player's current position.
                    EntityFreezer.release(arrow, v.target().subtract(arrow.position()).normalize().scale(1.6D));
                }
            }
        }
    }

    private void summonFlickermites(ServerLevel level) {
        // Caps the spawn: nothing is summoned if six or more flickermites are within 22 blocks of
        // the boss.
        if (level.getEntitiesOfClass(Flickermite.class, this.getBoundingBox().inflate(22.0D)).size() >= 6) {
            return;
        }
        for (int i = 0; i < 3; i++) {
            Flickermite mite = ModEntities.FLICKERMITE.create(level);
            double a = this.random.nextDouble() * Mth.TWO_PI;
            // Each mite gets a random angle on a 6-block ring, one block above the floor level
            // used by lances.
            mite.moveTo(this.home.x + Math.cos(a) * 6.0D, this.home.y - 2.0D + 1.0D, this.home.z + Math.sin(a) * 6.0D, 0.0F, 0.0F);
            level.addFreshEntity(mite);
        }
    }

    /**
     * Resets castDamage so only damage taken during this channel counts toward breaking it.
     */
    public void castRewind() {
        this.cast = REWIND_CAST;
        this.castDamage = 0.0F;
        this.entityData.set(CASTING, true);
        this.playSound(ModSounds.REWIND_START, 4.0F, 0.7F);
    }

    /**
     * Starts a channel at timer 200, 600, …, then runs 60 more ticks; when the count reaches 0 it
     * restores the oldest history entry if that is higher.
     */
    private void tickRewind(ServerLevel level) {
        if (this.cast < 0) {
            if (this.timer % REWIND_EVERY == REWIND_EVERY / 2) {
                this.castRewind();
            }
            return;
        }
        level.sendParticles(ModParticles.MOTE_VIOLET, this.getX(), this.getY() + 3.0D, this.getZ(),
                6, 2.0D, 3.0D, 2.0D, 0.05D);
        if (--this.cast > 0) {
            return;
        }
        this.cast = -1;
        this.entityData.set(CASTING, false);

        // floorMod(tickCount - 299, 300) equals (tickCount + 1) % 300, the slot written 299 ticks
        // ago and not yet overwritten.
        float past = this.history[Math.floorMod(this.tickCount - HISTORY + 1, HISTORY)];
        // Only ever raises health, and checkPhase never lowers the phase, so a rewind cannot undo
        // a phase change.
        if (past > this.getHealth()) {
            this.setHealth(past);
            level.playSound(null, this.home.x, this.home.y, this.home.z,
                    ModSounds.REWIND_END, SoundSource.HOSTILE, 4.0F, 0.7F);
            level.sendParticles(ModParticles.RUNE, this.getX(), this.getY() + 3.0D, this.getZ(), 40, 2.5D, 3.0D, 2.5D, 0.1D);
        }
    }

    private void spawnShards(ServerLevel level) {
        // Drops removed shards first, so only the missing ones are respawned, up to six in total.
        this.shards.removeIf(Entity::isRemoved);
        for (int i = this.shards.size(); i < SHARDS; i++) {
            UnmadeShard shard = ModEntities.UNMADE_SHARD.create(level);
            shard.moveTo(this.getX(), this.getY() + 2.0D, this.getZ(), 0.0F, 0.0F);
            level.addFreshEntity(shard);
            this.shards.add(shard);
        }
    }

    private void tickShards() {
        // Dead shards leave the list here, which is what eventually lowers the shield.
        this.shards.removeIf(s -> !s.isAlive());
        int n = this.shards.size();
        int cycle = this.tickCount % 160;
        // 160-tick cycle: dip is 0 for ticks 0–99, ramps up over 100–111, holds at 1 for 112–147,
        // then ramps back over 148–159. At cycle 106, dip 0.5 gives radius 5.0 and a height
        // halfway between the hover height and home.y - 1.
        double dip = cycle < 100 ? 0.0D : cycle < 112 ? (cycle - 100) / 12.0D
                : cycle < 148 ? 1.0D : (160 - cycle) / 12.0D;
        for (int i = 0; i < n; i++) {
            // Shards are spaced evenly around the circle; Math.max keeps the divisor at least 1.
            double a = this.tickCount * 0.03D + i * Mth.TWO_PI / Math.max(1, n);
            double r = 5.5D - dip;
            double y = Mth.lerp(dip, this.home.y + 2.5D + Math.sin(this.tickCount * 0.08D + i) * 0.6D, this.home.y - 1.0D);
            this.shards.get(i).hold(new Vec3(this.home.x + Math.cos(a) * r, y, this.home.z + Math.sin(a) * r));
        }
    }

    @Override
    public boolean hurt(DamageSource source, float damage) {
        // Non-server levels and damage tagged to bypass invulnerability go straight to the normal
        // handling, ignoring shield and cast logic.
        if (!(this.level() instanceof ServerLevel level)) {
            return super.hurt(source, damage);
        }
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return super.hurt(source, damage);
        }
        if (this.isShielded()) {
            level.playSound(null, this.getX(), this.getY() + 3.0D, this.getZ(),
                    SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.HOSTILE, 2.0F, 0.6F);
            return false;
        }
        // Damage with no source entity, or caused by an UnmadeHour such as its own needles, is
        // refused.
        if (source.getEntity() == null || source.getEntity() instanceof UnmadeHour) {
            return false;
        }
        float before = this.getHealth();
        boolean hurt = super.hurt(source, damage);
        if (hurt && this.cast >= 0) {
            // Counts actual health lost rather than raw damage, so armor reductions are included.
            // At 15 the channel breaks and the boss is stunned for 60 ticks.
            this.castDamage += before - this.getHealth();
            if (this.castDamage >= REWIND_BREAK) {
                this.cast = -1;
                this.entityData.set(CASTING, false);
                this.stunned = TRANSITION;
                level.playSound(null, this.getX(), this.getY() + 3.0D, this.getZ(),
                        SoundEvents.GLASS_BREAK, SoundSource.HOSTILE, 3.0F, 0.5F);
            }
        }
        // Runs after every accepted hit, even one that dealt no damage.
        this.checkPhase(level);
        return hurt;
    }

    private void checkPhase(ServerLevel level) {
        float f = this.getHealth() / this.getMaxHealth();
        // Phase follows remaining health fraction: at max 800 and health 500 the fraction is
        // 0.625, which gives phase 2.
        int phase = f > 2f / 3f ? 1 : f > 1f / 3f ? 2 : 3;
        // Phase only increases; a big hit can skip from 1 straight to 3, which respawns shards
        // once and starts one transition.
        if (phase > this.phase()) {
            this.entityData.set(PHASE, (byte) phase);
            this.transition = TRANSITION;
            this.timer = 0;
            this.spawnShards(level);
            level.playSound(null, this.getX(), this.getY(), this.getZ(),
                    ModSounds.UNMADE_HOUR_PHASE, SoundSource.HOSTILE, 5.0F, 1.0F);
            for (ServerPlayer p : UnmadeArena.fighters(level.getServer(), this.slot)) {
                p.sendSystemMessage(Component.translatable("message.chronocraft.unmade_phase_" + phase)
                        .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
            }
        }
    }

    private void updateBossBar(List<ServerPlayer> fighters) {
        // Packs shield and cast state into bit flags for the boss bar.
        int flags = (this.isShielded() ? BossBars.SHIELDED : 0) | (this.isCasting() ? BossBars.CASTING : 0);
        this.bossBar.update(this.level().getServer(), fighters, this.tickCount,
                this.getHealth() / this.getMaxHealth(), this.phase(), flags);
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        if (this.level() instanceof ServerLevel level) {
            // Hides the bar, clears the shards and reports the win for this slot; only runs on the
            // server.
            this.bossBar.hideAll(level.getServer());
            this.shards.forEach(Entity::discard);
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.SAND.defaultBlockState()),
                    this.getX(), this.getY() + 3.0D, this.getZ(), 300, 2.0D, 3.0D, 2.0D, 0.4D);
            level.playSound(null, this.getX(), this.getY(), this.getZ(),
                    ModSounds.UNMADE_HOUR_DEATH, SoundSource.HOSTILE, 6.0F, 1.0F);
            UnmadeArena.won(this.slot);
        }
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        // Hides the bar on any removal, including discard without death.
        if (this.level().getServer() != null) {
            this.bossBar.hideAll(this.level().getServer());
        }
        super.remove(reason);
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    protected void doPush(Entity entity) {
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    /**
     * Never written to disk; a fight only exists while the level stays loaded.
     */
    @Override
    public boolean shouldBeSaved() {
        return false;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.UNMADE_HOUR_AMBIENT;
    }

    @Override
    protected float getSoundVolume() {
        return 4.0F;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSounds.UNMADE_HOUR_HURT;
    }

    /**
     * A pending eruption: position and the tickCount at which it fires.
     */
    private record Lance(Vec3 pos, int fireAt) {
    }

    /**
     * A frozen volley: its arrows, aim point, release tick and the player whose screen effect it
     * ends.
     */
    private record HeldVolley(List<Arrow> arrows, Vec3 target, int releaseAt, ServerPlayer player) {
    }
}
