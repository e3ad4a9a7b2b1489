package com.lanribex.chronocraft.entity;

import com.lanribex.chronocraft.ModSounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Flickermite · a small wind-up bug summoned by the Unmade Hour. While it hunts it flickers: a
 * short hop to a nearby spot, leaving a ghost where it stood.
 */
public class Flickermite extends ShatteredMonster {

    /**
     * Any entity event with this id is taken by handleEntityEvent and never reaches the
     * superclass.
     */
    private static final byte FLICKER = 105;

    /**
     * The first flicker comes after 40 hunting ticks; the count only runs while there is a target.
     */
    private int nextFlicker = 40;
    private int flickerAge = -1;        // client: just flickered

    public Flickermite(EntityType<? extends Monster> type, Level level) {
        super(type, level, 1);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 10.0)
                .add(Attributes.MOVEMENT_SPEED, 0.32)
                .add(Attributes.ATTACK_DAMAGE, 3.0)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    @Override
    protected void serverTick() {
        // Only a hunting mite flickers, every 30-59 ticks.
        if (getTarget() == null || --nextFlicker > 0) return;
        // From 30 to 59 ticks until the next flicker.
        nextFlicker = 30 + getRandom().nextInt(30);
        Vec3 from = position();
        // A hop of up to three blocks either way on the flat; on failure no event is sent.
        if (randomTeleport(from.x + (getRandom().nextDouble() - 0.5) * 6, from.y,
                from.z + (getRandom().nextDouble() - 0.5) * 6, false)) {
            level().broadcastEntityEvent(this, FLICKER);
        }
    }

    @Override
    public void handleEntityEvent(byte id) {
        if (id == FLICKER) flickerAge = 0;
        else super.handleEntityEvent(id);
    }

    @Override
    public void tick() {
        super.tick();
        // The ghost shows for 4 client ticks after a flicker.
        if (flickerAge >= 0 && level().isClientSide() && ++flickerAge > 3) flickerAge = -1;
    }

    /** Ticks since the last flicker, or -1. Read by the renderer. */
    public int flickerAge() { return flickerAge; }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.FLICKERMITE_AMBIENT;
    }
}
