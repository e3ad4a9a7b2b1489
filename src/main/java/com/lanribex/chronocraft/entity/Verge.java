package com.lanribex.chronocraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * The Verge, who speaks the Gearworks scenes. It stands where it is put, takes no harm, and lives
 * only as long as its visit: it is neither saved nor despawned.
 */
public class Verge extends ShatteredMonster {

    public Verge(EntityType<? extends Monster> type, Level level) {
        // Drops no experience.
        super(type, level, 0);
        // Takes no harm.
        setInvulnerable(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 100.0)
                .add(Attributes.MOVEMENT_SPEED, 0.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0);
    }

    @Override
    protected void registerGoals() {}

    @Override
    public boolean shouldBeSaved() { return false; }

    @Override
    public boolean removeWhenFarAway(double distance) { return false; }
}
