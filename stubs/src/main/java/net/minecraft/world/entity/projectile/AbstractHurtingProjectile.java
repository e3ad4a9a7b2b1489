// Stand-in for Minecraft's AbstractHurtingProjectile: flies straight without gravity and hurts what it hits.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractHurtingProjectile extends Projectile {
    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 motion = getDeltaMovement();
        EntityHitResult hit = findHitEntity(motion);
        if (hit != null) {
            onHitEntity(hit);
            discard();
            return;
        }
        move(motion);
        if (!getDeltaMovement().equals(motion)) {
            discard();
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        // A fixed 5 magic damage here; the real base class deals none, leaving damage to
        // subclasses such as fireballs.
        hit.getEntity().hurt(damageSources().indirectMagic(this, getOwner()), 5);
    }
}
