// Stand-in for Minecraft's BlockEntity: extra data stored with a block.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    protected final BlockPos worldPosition;
    private final BlockState blockState;

    protected BlockEntity(BlockPos pos, BlockState state) {
        this.worldPosition = pos.immutable();
        this.blockState = state;
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    }

    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    }

    /** The data with its id and position. */
    public CompoundTag saveWithFullMetadata(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        // Writes the block's id, unlike Minecraft, which writes the block entity type's id.
        tag.putString("id", BuiltInRegistries.BLOCK.getKey(blockState.getBlock()).toString());
        tag.putInt("x", worldPosition.getX());
        tag.putInt("y", worldPosition.getY());
        tag.putInt("z", worldPosition.getZ());
        return tag;
    }

    public void loadWithComponents(CompoundTag tag, HolderLookup.Provider registries) {
        loadAdditional(tag, registries);
    }

    /** Marks the data as changed for saving; the stand-in keeps no save files for blocks. */
    public void setChanged() {
    }
}
