package com.lanribex.chronocraft.entity;

import com.lanribex.chronocraft.Chronocraft;
import com.lanribex.chronocraft.ModParticles;
import com.lanribex.chronocraft.ModSounds;
import com.lanribex.chronocraft.item.TimeMasterArmor;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stillborn titan · a large boss built of block chunks. It sheds chunks as it loses health,
 * growing faster with each, and periodically winds up a ground slam that hurts nearby players
 * and sends out a ring that briefly roots anyone standing on the ground it passes.
 */
public class StillbornTitan extends ShatteredMonster {

    /** Number of chunks the body is divided into. */
    public static final int CHUNKS = 12;

    /** Ticks between slams, and the wind-up before each. */
    private static final int SLAM_EVERY = 120;
    public static final int WIND_UP = 30;

    /** The slam's ring: maximum radius in blocks and growth per tick. */
    private static final double RING_MAX = 12.0;
    private static final double RING_SPEED = 0.5;

    private static final byte WIND_UP_EVENT = -122;
    private static final byte SLAM_EVENT = -121;

    /** Block states used for the debris particles when chunks are shed. */
    private static final BlockState[] DEBRIS = {
            Blocks.GRASS_BLOCK.defaultBlockState(), Blocks.STONE.defaultBlockState(),
            Blocks.OAK_PLANKS.defaultBlockState(), Blocks.COBBLESTONE.defaultBlockState(),
            Blocks.DIRT.defaultBlockState(), Blocks.OAK_LOG.defaultBlockState()};

    /** Speed boost operation: the fewer chunks left, the faster it moves. */
    private static final AttributeModifier.Operation BOOST =
            AttributeModifier.Operation.ADD_MULTIPLIED_BASE;

    /** Chunk count at the last shed. */
    private int lastChunks = CHUNKS;
    /** Ticks until the next slam attempt. */
    private int slamTimer = 80;
    /** Counts down through a slam's wind-up; -1 when not winding up. */
    private int windUp = -1;
    /** The ring's current radius in blocks; -1 when no ring is active. */
    private double ring = -1;
    /** Players the current ring has already hit. */
    private final Set<UUID> ringHit = new HashSet<>();

    public StillbornTitan(EntityType<? extends Monster> type, Level level) {
        super(type, level, CHUNKS);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 210.0)
                .add(Attributes.MOVEMENT_SPEED, 0.22)
                .add(Attributes.STEP_HEIGHT, 1.5)
                .add(Attributes.ATTACK_DAMAGE, 15)
                .add(Attributes.ATTACK_KNOCKBACK, 1.5)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 40);
    }

    /** The chunks left, derived from current health. */
    public int chunks() {
        // ceil means any health above zero leaves at least one chunk. For example, 210 max and 100
        // health gives ceil(5.71) = 6.
        return Mth.clamp(Mth.ceil(getHealth() / getMaxHealth() * CHUNKS), 0, CHUNKS);
    }

    @Override
    protected void serverTick() {
        int alive = chunks();
        if (alive < lastChunks) {
            // Several chunks lost in one tick each get their own debris burst.
            shedBlocks(lastChunks - alive);
            lastChunks = alive;
            // one modifier that scales with the total chunks lost
            getAttribute(Attributes.MOVEMENT_SPEED).addOrUpdateTransientModifier(
                    new AttributeModifier(Chronocraft.id("shed_blocks"), 0.6 * (CHUNKS - alive) / CHUNKS, BOOST));
        }

        // The ring advances even during a wind-up, which returns early below.
        tickRing();

        LivingEntity target = getTarget();
        // While winding up it stands still. The slam fires on the tick windUp passes below 0,
        // which is WIND_UP + 1 ticks after the start.
        if (windUp >= 0) {
            getNavigation().stop();
            if (--windUp < 0) slam();
            return;
        }

        // slamTimer keeps counting down without a target, so a slam can start on the first tick
        // that all conditions hold.
        if (--slamTimer <= 0 && target != null && onGround() && distanceTo(target) < 12.0) {
            slamNow();
        }
    }

    /** Starts a slam wind-up. */
    public void slamNow() {
        // The cooldown restarts at wind-up, so slams start at least SLAM_EVERY ticks apart.
        slamTimer = SLAM_EVERY;
        windUp = WIND_UP;
        playSound(ModSounds.STILLBORN_TITAN_WIND_UP, 3.0f, 1.0f);
        level().broadcastEntityEvent(this, WIND_UP_EVENT);
    }

    private void slam() {
        level().broadcastEntityEvent(this, SLAM_EVENT);
        playSound(ModSounds.STILLBORN_TITAN_SLAM, 4.0f, 1.0f);
        // The event and sound go out first, so clients see the slam even if the code returns here.
        if (!(level() instanceof ServerLevel level)) return;
        // the slam hurts whoever is close, and starts the ring
        for (Player p : level.getEntitiesOfClass(Player.class, getBoundingBox().inflate(3))) {
            p.hurt(damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
        }
        level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, level.getBlockState(blockPosition().below())),
                getX(), getY() + 0.1, getZ(), 80, 2.5, 0.1, 2.5, 0.2);
        // A fresh ring forgets who the previous one hit.
        ring = 0;
        ringHit.clear();
    }

    private void tickRing() {
        if (ring < 0 || !(level() instanceof ServerLevel level)) return;
        ring += RING_SPEED;
        // The ring grows 0.5 per tick to 12 blocks, so it lasts 24 ticks.
        if (ring > RING_MAX) {
            ring = -1;
            return;
        }
        // more particles as the ring widens
        int n = 8 + (int) (ring * 5);
        for (int i = 0; i < n; i++) {
            // Points are spread evenly around the circle. At radius 4 there are 28 of them.
            double a = i * Mth.TWO_PI / n;
            level.sendParticles(ModParticles.MOTE_CYAN, getX() + Math.cos(a) * ring, getY() + 0.2,
                    getZ() + Math.sin(a) * ring, 1, 0, 0.05, 0, 0);
        }
        for (Player p : level.getEntitiesOfClass(Player.class,
                getBoundingBox().inflate(ring + 1, 2, ring + 1))) {
            // Horizontal distance only, measured at the player's own height.
            double d = Math.sqrt(p.distanceToSqr(getX(), p.getY(), getZ()));
            // The ring band is ±0.8 blocks, and only grounded players within 1.5 blocks of height
            // count. The ringHit.add check comes before the armour check, so a resisting player is
            // still marked and never rechecked.
            if (Math.abs(d - ring) < 0.8 && p.onGround() && Math.abs(p.getY() - getY()) < 1.5
                    && ringHit.add(p.getUUID()) && !TimeMasterArmor.resistsSlowing(p)) {
                // a brief root: near-total slowness and mining fatigue for one second
                p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20, 9, false, false, true), this);
                p.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 20, 4, false, false, true), this);
                playSound(ModSounds.TIME_STOP, 1.0f, 1.6f);
            }
        }
    }

    /** Debris burst for each chunk lost. */
    private void shedBlocks(int n) {
        if (!(level() instanceof ServerLevel level)) return;
        for (int i = 0; i < n; i++) {
            BlockState s = DEBRIS[random.nextInt(DEBRIS.length)];
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, s),
                    getX(), getY() + 2.5 + random.nextDouble() * 2.0, getZ(), 40, 0.8, 0.8, 0.8, 0.15);
        }
        playSound(ModSounds.STILLBORN_TITAN_SHED, 2.0f, 0.9f + random.nextFloat() * 0.2f);
    }

    // ---- client state ----

    /** Client: ticks of wind-up left. */
    private int clientWindUp;
    /** Client: ticks since the last slam, or -1. */
    private int slamAge = -1;

    @Override
    public void handleEntityEvent(byte id) {
        // The client countdown mirrors the server's wind-up, so the renderer can animate without
        // extra packets.
        if (id == WIND_UP_EVENT) clientWindUp = WIND_UP;
        else if (id == SLAM_EVENT) {
            clientWindUp = 0;
            slamAge = 0;
        } else super.handleEntityEvent(id);
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) {
            if (clientWindUp > 0) clientWindUp--;
            // The slam animation lasts 12 client ticks.
            if (slamAge >= 0 && ++slamAge > 12) slamAge = -1;
        }
    }

    /** 0 = not winding up, approaching 1 = about to slam. Read by the renderer. */
    public float windUpAmount() { return clientWindUp > 0 ? 1 - clientWindUp / (float) WIND_UP : 0; }

    /** Ticks since the slam, or -1. Read by the renderer. */
    public int slamAge() { return slamAge; }

    /**
     * This reads server state, so it is meaningful only on the server.
     */
    public boolean isWindingUp() { return windUp >= 0; }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        playSound(SoundEvents.RAVAGER_STEP, 1.2f, 0.6f);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.STILLBORN_TITAN_AMBIENT;
    }

    @Override
    protected float getSoundVolume() {
        return 2.0f;
    }
}
