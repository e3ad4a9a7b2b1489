// Stand-in for Minecraft's PrimedTnt: a falling fuse that clears the blocks around it when it runs out.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public class PrimedTnt extends Entity {
    private int fuse = 80;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
    }

    @Override
    protected double getDefaultGravity() {
        return 0.04;
    }

    @Override
    public void tick() {
        super.tick();
        applyGravity();
        move(getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(0.98));
        if (--fuse <= 0) {
            discard();
            explode();
        }
    }

    /** Every block but bedrock within 2 blocks of the centre is cleared. */
    private void explode() {
        // No entity damage or block drops here, unlike Minecraft's power-4 explosion.
        BlockPos c = blockPosition();
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dz = -2; dz <= 2; dz++) {
                    BlockPos p = c.offset(dx, dy, dz);
                    if (dx * dx + dy * dy + dz * dz <= 4 && !level().getBlockState(p).is(Blocks.BEDROCK)) {
                        level().setBlock(p, Blocks.AIR.defaultBlockState(), 3);
                    }
                }
            }
        }
    }
}
