// Stand-in for Minecraft's BlockPos: an immutable block position.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Mth;

public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z));
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos above() {
        return above(1);
    }

    public BlockPos above(int n) {
        return offset(0, n, 0);
    }

    public BlockPos below() {
        return below(1);
    }

    public BlockPos below(int n) {
        return offset(0, -n, 0);
    }

    public BlockPos relative(Direction direction) {
        return offset(direction.getStepX(), direction.getStepY(), direction.getStepZ());
    }

    /** Every position in the box between the two corners, both included. */
    public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
        // Builds a full list of new positions, with z changing fastest; Minecraft hands out one
        // reused mutable position with x changing fastest, so callers there must copy each.
        List<BlockPos> all = new ArrayList<>();
        for (int x = Math.min(a.x, b.x); x <= Math.max(a.x, b.x); x++) {
            for (int y = Math.min(a.y, b.y); y <= Math.max(a.y, b.y); y++) {
                for (int z = Math.min(a.z, b.z); z <= Math.max(a.z, b.z); z++) {
                    all.add(new BlockPos(x, y, z));
                }
            }
        }
        return all;
    }

    public BlockPos immutable() {
        return this;
    }

    /** Packs the position into one long, 26 bits for x and z and 12 for y. */
    public long asLong() {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
    }
}
