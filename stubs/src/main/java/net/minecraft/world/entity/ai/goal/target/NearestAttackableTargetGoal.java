// Stand-in for Minecraft's NearestAttackableTargetGoal: picks the nearest entity of a class within follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private final Class<T> targetType;
    private LivingEntity found;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        super(mob, mustSee);
        this.targetType = targetType;
    }

    @Override
    public boolean canUse() {
        // Minecraft searches on about one tick in ten by default; this stub searches every tick.
        double range = getFollowDistance();
        found = mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range),
                        e -> canAttack(e) && mob.distanceToSqr(e) <= range * range).stream()
                .min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return found != null;
    }

    @Override
    public void start() {
        mob.setTarget(found);
    }
}
