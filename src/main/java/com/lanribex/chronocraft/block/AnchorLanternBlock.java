/*
 * Defines a lantern block with a fixed, smaller-than-full-block outline for every state; the codec
 * is built from the Properties constructor, so the game can rebuild the block from its properties
 * alone.
 */
package com.lanribex.chronocraft.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A still lantern; the shape is the lantern itself.
 */
public class AnchorLanternBlock extends Block {

    public static final MapCodec<AnchorLanternBlock> CODEC = simpleCodec(AnchorLanternBlock::new);

    /**
     * Block.box works in sixteenths of a block: 4 to 12 on x and z and 0 to 11 upward gives an 8
     * by 8 footprint, 11 pixels tall, centred on the block.
     */
    private static final VoxelShape SHAPE = Block.box(4, 0, 4, 12, 11, 12);

    public AnchorLanternBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    // Mobs never path through a lantern.
    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        return false;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
