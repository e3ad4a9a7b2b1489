// Stand-in for Minecraft's MoveControl: turns a mob towards where it wants to go and sets it walking.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    private boolean moving;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        speedModifier = speed;
        moving = true;
    }

    /** One step: a wanted position must be set again each tick, or the mob stops walking. */
    public void tick() {
        if (!moving) {
            mob.setZza(0);
            return;
        }
        moving = false;
        double dx = wantedX - mob.getX();
        double dz = wantedZ - mob.getZ();
        double dy = wantedY - mob.getY();
        if (dx * dx + dy * dy + dz * dz < 2.5E-7) {
            mob.setZza(0);
            return;
        }
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        mob.setYRot(mob.getYRot() + Mth.clamp(Mth.wrapDegrees(yaw - mob.getYRot()), -90.0F, 90.0F));
        mob.setSpeed((float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED)));
        // Minecraft jumps through a jump control when the rise beats its step height; it has no
        // wall-bump test.
        if (mob.onGround() && (mob.horizontalCollision || dy > 1.0 && dx * dx + dz * dz < 1.0)) {
            mob.jumpFromGround();
        }
    }
}
