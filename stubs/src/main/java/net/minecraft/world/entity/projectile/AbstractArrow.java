// Stand-in for Minecraft's AbstractArrow: flies with gravity, faces its motion, sticks in blocks, hurts what it hits.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    public Pickup pickup = Pickup.DISALLOWED;
    private double baseDamage = 2.0;
    private boolean inGround;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    public void setBaseDamage(double damage) {
        baseDamage = damage;
    }

    @Override
    protected double getDefaultGravity() {
        return 0.05;
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 motion = getDeltaMovement();
        if (!inGround && motion.lengthSqr() > 0) {
            faceAlong(motion);
        }
        if (inGround) {
            return;
        }
        EntityHitResult hit = findHitEntity(motion);
        if (hit != null) {
            onHitEntity(hit);
            return;
        }
        move(motion);
        // Sticking is judged by the move losing over half its squared speed, where the real arrow
        // clips its path against blocks; it also never despawns when stuck, unlike the real one.
        if (getDeltaMovement().lengthSqr() < motion.lengthSqr() * 0.5 && motion.lengthSqr() > 0) {
            inGround = true;
            setDeltaMovement(Vec3.ZERO);
            return;
        }
        setDeltaMovement(getDeltaMovement().scale(0.99));
        applyGravity();
    }

    public enum Pickup {
        DISALLOWED, ALLOWED, CREATIVE_ONLY
    }

    /** Damage grows with speed; the arrow is used up by the hit. */
    @Override
    protected void onHitEntity(EntityHitResult hit) {
        int damage = (int) Math.ceil(Math.max(getDeltaMovement().length() * baseDamage, 0));
        if (hit.getEntity().hurt(damageSources().arrow(this, getOwner() == null ? this : getOwner()), damage)) {
            discard();
        } else {
            setDeltaMovement(getDeltaMovement().scale(-0.1));
        }
    }
}
