package com.lanribex.chronocraft.mixin;

import com.lanribex.chronocraft.time.WorldRecorder;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Hands every server block change to the world recorder while the old state is still in place. */
@Mixin(Level.class)
public abstract class BlockChangeMixin {

    // At the head, so the recorder still reads the state being replaced.
    @Inject(method = "setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;II)Z",
            at = @At("HEAD"))
    private void chronocraft$recordBlockChange(BlockPos pos, BlockState state, int flags, int maxUpdateDepth,
                                               CallbackInfoReturnable<Boolean> cir) {
        // The client's Level runs setBlock too; only server levels are recorded. The cast through
        // Object is needed because this class is not declared as a Level.
        if ((Object) this instanceof ServerLevel level) {
            // Runs before setBlock's outcome is known, so a change that setBlock turns down is
            // recorded too.
            WorldRecorder.onBlockChange(level, pos, state);
        }
    }
}
