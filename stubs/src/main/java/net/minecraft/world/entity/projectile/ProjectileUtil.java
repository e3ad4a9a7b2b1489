// Stand-in for Minecraft's ProjectileUtil: finds what a ray hits.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    /** The nearest entity in the box, other than the shooter, whose box the ray from-to crosses within range. */
    public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 from, Vec3 to, AABB area,
                                                     Predicate<Entity> filter, double maxDistanceSqr) {
        Entity best = null;
        double bestSqr = maxDistanceSqr;
        // Unlike Minecraft, a box holding the start is not special-cased.
        for (Entity e : shooter.level().getEntities(shooter, area, filter)) {
            Optional<Vec3> hit = e.getBoundingBox().inflate(e.getPickRadius()).clip(from, to);
            if (hit.isPresent() && from.distanceToSqr(hit.get()) < bestSqr) {
                best = e;
                bestSqr = from.distanceToSqr(hit.get());
            }
        }
        return best == null ? null : new EntityHitResult(best);
    }
}
