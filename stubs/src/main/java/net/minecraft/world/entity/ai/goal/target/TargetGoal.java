// Stand-in for Minecraft's TargetGoal: keeps a target while it lives and stays within follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;

    protected TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    protected double getFollowDistance() {
        return mob.getAttributeValue(Attributes.FOLLOW_RANGE);
    }

    /** A target the mob may hunt: alive, not a creative or spectating player, seen if it must be. */
    protected boolean canAttack(LivingEntity target) {
        return target != null && target.isAlive() && target != mob
                && !(target instanceof Player p && (p.isCreative() || p.isSpectator()))
                && (!mustSee || mob.hasLineOfSight(target));
    }

    /**
     * Sight is not rechecked here; Minecraft drops a must-see target left unseen for about three
     * seconds.
     */
    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        return target != null && target.isAlive() && !(target instanceof Player p && (p.isCreative() || p.isSpectator()))
                && mob.distanceToSqr(target) <= getFollowDistance() * getFollowDistance();
    }

    @Override
    public void stop() {
        mob.setTarget(null);
    }
}
