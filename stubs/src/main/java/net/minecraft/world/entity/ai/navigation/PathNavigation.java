// Stand-in for Minecraft's PathNavigation: walks a mob straight at a point or an entity (no path finding).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class PathNavigation {
    private final Mob mob;
    private Entity targetEntity;
    private double targetX;
    private double targetY;
    private double targetZ;
    private double speedModifier;
    private boolean active;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /**
     * Both overloads always return true; Minecraft gives false when no path is found.
     */
    public boolean moveTo(Entity entity, double speed) {
        targetEntity = entity;
        speedModifier = speed;
        active = true;
        return true;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        targetEntity = null;
        targetX = x;
        targetY = y;
        targetZ = z;
        speedModifier = speed;
        active = true;
        return true;
    }

    public void stop() {
        active = false;
        targetEntity = null;
    }

    public boolean isDone() {
        return !active;
    }

    /** Keeps the move control aimed at the goal; within half a block of a point, the walk is done. */
    public void tick() {
        if (!active) {
            return;
        }
        if (targetEntity != null) {
            if (targetEntity.isRemoved()) {
                stop();
                return;
            }
            targetX = targetEntity.getX();
            targetY = targetEntity.getY();
            targetZ = targetEntity.getZ();
        } else {
            double dx = targetX - mob.getX();
            double dz = targetZ - mob.getZ();
            if (dx * dx + dz * dz < 0.25) {
                stop();
                return;
            }
        }
        mob.getMoveControl().setWantedPosition(targetX, targetY, targetZ, speedModifier);
    }
}
