// Stand-in for Minecraft's Creeper: a plain monster; its fuse and explosion are not stood in.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
    }
}
