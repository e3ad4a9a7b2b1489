// Stand-in for Minecraft's Projectile: an entity with an owner that shot it.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public Entity getOwner() {
        return owner;
    }

    public void setOwner(Entity owner) {
        this.owner = owner;
    }

    /** Sets off along the given direction at the given speed, spread by the inaccuracy. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 motion = new Vec3(x, y, z).normalize().add(random.nextGaussian() * 0.0075 * inaccuracy,
                random.nextGaussian() * 0.0075 * inaccuracy, random.nextGaussian() * 0.0075 * inaccuracy).scale(velocity);
        setDeltaMovement(motion);
        faceAlong(motion);
        yRotO = getYRot();
        xRotO = getXRot();
    }

    /** Turns the projectile to point along the motion. */
    protected void faceAlong(Vec3 motion) {
        setYRot((float) Math.toDegrees(Math.atan2(motion.x, motion.z)));
        setXRot((float) Math.toDegrees(Math.atan2(motion.y, motion.horizontalDistance())));
    }

    /** The first living entity other than the owner that this tick's path crosses, or null. */
    protected EntityHitResult findHitEntity(Vec3 motion) {
        // Takes the first match in list order, not the nearest as Minecraft does.
        for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class,
                getBoundingBox().expandTowards(motion.x, motion.y, motion.z).inflate(0.3),
                e -> e != owner && e.isAlive())) {
            return new EntityHitResult(e);
        }
        return null;
    }

    protected void onHitEntity(EntityHitResult hit) {
    }
}
