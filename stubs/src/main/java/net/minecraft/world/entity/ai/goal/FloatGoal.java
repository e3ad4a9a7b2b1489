// Stand-in for Minecraft's FloatGoal: swims up in water (the stand-in world has no water, so it never starts).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        return mob.isInWater();
    }

    @Override
    public void tick() {
        // Jumps every tick; Minecraft's jumps on 80% of ticks.
        mob.jumpFromGround();
    }
}
