package com.lanribex.chronocraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A crystal shard that shields the Unmade Hour. It goes wherever the boss holds it each tick and
 * can be broken; it is never saved.
 */
public class UnmadeShard extends ShatteredMonster {

    public UnmadeShard(EntityType<? extends Monster> type, Level level) {
        // Drops no experience.
        super(type, level, 0);
        // Without gravity it would drop between two holds.
        setNoGravity(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0);
    }

    @Override
    protected void registerGoals() {}

    /** Puts the shard at its place in the orbit; the boss calls this every server tick. */
    public void hold(Vec3 pos) {
        // Keeps its current facing.
        moveTo(pos.x, pos.y, pos.z, getYRot(), getXRot());
        // Clearing the motion keeps it from drifting off its place between holds.
        setDeltaMovement(Vec3.ZERO);
    }

    @Override
    public boolean shouldBeSaved() { return false; }
}
