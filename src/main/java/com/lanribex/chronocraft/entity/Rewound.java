package com.lanribex.chronocraft.entity;

import com.lanribex.chronocraft.ModParticles;
import com.lanribex.chronocraft.ModSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Rewound · the first killing blow does not kill it: the body drops for {@link #FALLEN_TICKS}
 * ticks, then rises at full health where it stood {@code HISTORY} ticks earlier. It only rewinds
 * once.
 */
public class Rewound extends ShatteredMonster {

    /** Ticks the body lies down before it rises. */
    public static final int FALLEN_TICKS = 60;

    private static final int HISTORY = 60; // ticks of position memory
    private static final byte FELL = 102; // client: dropped / rose
    private static final byte ROSE = 103;

    private final Vec3[] history = new Vec3[HISTORY];
    private boolean revived;
    private int fallen = -1; // server: ticks down; -1 = up
    private int clientFallen = -1;
    private int clientRise = -1;
    private static final int RISE_TICKS = 20;

    public Rewound(EntityType<? extends Monster> type, Level level) {
        super(type, level, 6);
    }

    @Override
    protected int snareCooldown() {
        return 220;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 42.0)
                .add(Attributes.MOVEMENT_SPEED, 0.30)
                .add(Attributes.ATTACK_DAMAGE, 8.0)
                .add(Attributes.FOLLOW_RANGE, 40.0);
    }

    /**
     * The first killing blow drops the body instead of killing it (one point of health is left,
     * so a blow while it lies down, or after it has risen once, kills it normally).
     */
    @Override
    public void setHealth(float health) {
        // Only the server intercepts, and only once: revived blocks a second rewind, and fallen >=
        // 0 lets a blow while down pass through to super and kill it.
        if (health <= 0 && !revived && fallen < 0 && !level().isClientSide()) {
            fallen = 0;
            // Leaves one point of health so the entity stays alive, while any later hit reaches
            // zero and is no longer intercepted.
            super.setHealth(1);
            setNoAi(true);
            level().broadcastEntityEvent(this, FELL);
            playSound(ModSounds.SHATTERED_HURT, 1.0f, 0.6f);
            return;
        }
        super.setHealth(health);
    }

    @Override
    protected void serverTick() {
        if (fallen >= 0) {
            // Tick 42 of 60 plays the rise sound 18 ticks before the body actually rises.
            if (fallen == 42) playSound(ModSounds.REWOUND_RISE, 1.6f, 1.0f);
            if (++fallen >= FALLEN_TICKS) rise();
            return;
        }
        // Skipped while fallen, so the lying position never enters the history.
        history[tickCount % HISTORY] = position();
    }

    private void rise() {
        fallen = -1;
        revived = true;
        setNoAi(false);
        // the oldest remembered position — where it stood before it fell
        Vec3 back = history[Math.floorMod(tickCount - HISTORY + 1, HISTORY)];
        ServerLevel level = (ServerLevel) level();
        level.sendParticles(ModParticles.MOTE_VIOLET, getX(), getY() + 1, getZ(), 30, 0.3, 0.8, 0.3, 0.05);
        if (back != null) teleportTo(back.x, back.y, back.z);
        // Uses super so that full health never runs back through the death check above.
        super.setHealth(getMaxHealth());
        level.sendParticles(ModParticles.RUNE, getX(), getY() + 1, getZ(), 6, 0.3, 0.6, 0.3, 0.02);
        level.sendParticles(ModParticles.MOTE_VIOLET, getX(), getY() + 1, getZ(), 30, 0.3, 0.8, 0.3, 0.05);
        level.broadcastEntityEvent(this, ROSE);
    }

    @Override
    public void handleEntityEvent(byte id) {
        if (id == FELL) {
            clientFallen = 0;
            clientRise = -1;
        } else if (id == ROSE) {
            clientFallen = -1;
            clientRise = 0;
        } else {
            super.handleEntityEvent(id);
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) {
            if (clientFallen >= 0) clientFallen++;
            if (clientRise >= 0 && ++clientRise > RISE_TICKS) clientRise = -1;
        }
    }

    /**
     * How far the body is down (0 up .. 1 flat); while rising it moves in choppy steps rather
     * than smoothly. Read by the renderer.
     */
    public float fallenAmount() {
        if (clientRise >= 0) {
            // Rounds the rise down to steps of 3 ticks, and steps landing on 6 mod 9 are pulled
            // back 2. For example, ticks 6..8 give t = 4, so the body pauses and jerks rather than
            // rising smoothly.
            int t = clientRise - clientRise % 3;
            if (t % 9 == 6) t -= 2;
            return 1f - Math.min(1f, t / (float) RISE_TICKS);
        }
        if (clientFallen < 0) return 0f;
        // Smoothstep over 10 ticks: f = 0.5 gives 0.5, and at tick 10 or later the body is flat
        // (1).
        float f = Math.min(1f, clientFallen / 10f);
        return f * f * (3f - 2f * f);
    }

    public boolean isRising() { return clientRise >= 0; }

    @Override
    protected SoundEvent getAmbientSound() {
        // Stays silent while lying down.
        return fallen >= 0 ? null : ModSounds.REWOUND_AMBIENT;
    }
}
