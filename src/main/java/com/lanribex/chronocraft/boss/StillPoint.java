/*
 * Builds the Still Point arena in blocks around a centre position and runs the Clockmaker fight's
 * spawn, reward and refund steps. build lays a tiled disc of radius RADIUS under a cleared space,
 * fences it with barriers, and adds pendulum frames, columns, a wall clock and a ceiling ring.
 * PENDULUMS is shared by build, which frames each offset, and spawnBoss, which spawns a pendulum
 * at each offset, so the frames line up with the pendulums. Every block write passes flag 2, which
 * sends the change to clients without neighbour updates.
 */
package com.lanribex.chronocraft.boss;

import com.lanribex.chronocraft.curse.ShatteredAdvancements;
import com.lanribex.chronocraft.entity.Clockmaker;
import com.lanribex.chronocraft.entity.ModEntities;
import com.lanribex.chronocraft.entity.Pendulum;
import com.lanribex.chronocraft.item.ModItems;

import java.util.Collection;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Still Point: the arena where the Clockmaker boss is fought, plus the
 * spawn, reward and refund steps of that fight.
 */
public final class StillPoint {

    /**
     * Floor radius in blocks; the barrier ring, the columns at RADIUS + 2 and the clock at RADIUS
     * + 7 are all placed relative to it.
     */
    public static final int RADIUS = 22;

    /** Offsets of the four pendulums from the arena centre. */
    public static final int[][] PENDULUMS = {{12, 12}, {-12, 12}, {12, -12}, {-12, -12}};

    /**
     * Scans a square one block wider than the disc, so the barrier ring just outside RADIUS also
     * falls inside the scan.
     */
    static void build(ServerLevel level, BlockPos c) {
        UnmadeArena.forceChunks(level, c, true);
        BlockState light = Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, 15);
        for (int dx = -RADIUS - 1; dx <= RADIUS + 1; dx++) {
            for (int dz = -RADIUS - 1; dz <= RADIUS + 1; dz++) {
                // Distance from the centre column, which picks each tile; for example dx = 22, dz
                // = 1 gives about 22.02, a rim tile, while dx = 23, dz = 0 gives 23, a barrier
                // column.
                double r = Math.sqrt(dx * dx + dz * dz);
                BlockPos floor = c.offset(dx, 0, dz);
                // Twelve layers are cleared above every column of the square, corners included,
                // before anything is placed.
                for (int y = 1; y <= 12; y++) level.setBlock(floor.above(y), Blocks.AIR.defaultBlockState(), 2);
                // Columns beyond 22.5 get no floor; only the one-block band below 23.5 is walled
                // with barriers eight high.
                if (r > RADIUS + 0.5) {
                    if (r < RADIUS + 1.5)
                        for (int y = 1; y <= 8; y++) level.setBlock(floor.above(y), Blocks.BARRIER.defaultBlockState(), 2);
                    continue;
                }
                BlockState tile;
                // Branches are tried in order and the first match wins, so the rim (r above 21)
                // overrides every other pattern.
                if (r > RADIUS - 1.0) {
                    tile = Blocks.CHISELED_POLISHED_BLACKSTONE.defaultBlockState(); // the rim
                } else if (Math.abs(r - 17.0) < 0.8 || Math.abs(r - 6.0) < 0.6) {
                    tile = Blocks.SMOOTH_QUARTZ.defaultBlockState(); // quartz rings
                } else if (r < 1.5) {
                    tile = Blocks.GOLD_BLOCK.defaultBlockState();    // the centre
                } else if (r > 9.0 && r < 11.2 && (r < 10.0 || Math.cos(Math.atan2(dz, dx) * 16.0) > 0.1)) {
                    tile = Blocks.WAXED_CUT_COPPER.defaultBlockState(); // notched copper ring
                } else if (r < 9.0 && r > 1.5 && Math.abs(Math.sin(Math.atan2(dz, dx) * 3.0)) < 1.08 / Math.max(r, 1.0)) {
                    // three copper lines through the centre out to the ring
                    tile = Blocks.WAXED_COPPER_BLOCK.defaultBlockState();
                } else if (r > 17.8 && Math.abs(Mth.wrapDegrees(Math.toDegrees(Math.atan2(dz, dx))) % 30.0) < 2.5) {
                    // Only the band from 17.8 to the rim qualifies; e.g. dx = 19, dz = 0 has angle
                    // 0 and becomes a mark.
                    tile = Blocks.GILDED_BLACKSTONE.defaultBlockState(); // hour marks on the outer band
                } else if (Math.floorMod(dx, 4) == 0 ^ Math.floorMod(dz, 4) == 0) {
                    // Exactly one of dx, dz divisible by 4 gives a grid line: (4, 1) is polished
                    // blackstone, while (4, 4) and (1, 1) are bricks.
                    tile = Blocks.POLISHED_BLACKSTONE.defaultBlockState();
                } else {
                    tile = Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState();
                }
                level.setBlock(floor, tile, 2);
                level.setBlock(floor.below(), Blocks.BLACKSTONE.defaultBlockState(), 2);
                // A second blackstone layer goes under only the inner part, r below 18.
                if (r < 18) level.setBlock(floor.below(2), Blocks.BLACKSTONE.defaultBlockState(), 2);
                // Level-15 light blocks sit in the top cleared layer wherever dx and dz are both
                // multiples of 7.
                if (Math.floorMod(dx, 7) == 0 && Math.floorMod(dz, 7) == 0)
                    level.setBlock(floor.above(12), light, 2);
            }
        }

        // Pendulum frames: two posts with a gold lintel, chains and a hanging lantern,
        // just outward of each pendulum's spawn point.
        for (int[] p : PENDULUMS) {
            // Offsets are all ±12, so sx and sz are ±1 and mid is two blocks further out, e.g.
            // (12, 12) gives (14, 14).
            int sx = Integer.signum(p[0]), sz = Integer.signum(p[1]);
            BlockPos mid = c.offset(p[0] + sx * 2, 0, p[1] + sz * 2);
            // For (12, 12) this is (1, -1) against the radial direction (1, 1); their dot product
            // is 0.
            int[] across = {sx, -sz}; // perpendicular to the radial direction
            for (int side = -1; side <= 1; side += 2) {
                // Posts stand two steps either side of mid, e.g. (16, 12) and (12, 16) for the
                // first pendulum; gilded blocks fall at heights 4 and 8.
                BlockPos post = mid.offset(across[0] * side * 2, 0, across[1] * side * 2);
                for (int y = 1; y <= 8; y++)
                    level.setBlock(post.above(y), y % 4 == 0
                            ? Blocks.GILDED_BLACKSTONE.defaultBlockState()
                            : Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState(), 2);
            }
            // The gold lintel at height 9 spans from one post top to the other.
            for (int k = -2; k <= 2; k++)
                level.setBlock(mid.offset(across[0] * k, 9, across[1] * k), Blocks.GOLD_BLOCK.defaultBlockState(), 2);
            for (int y = 6; y <= 8; y++) // the chains the lantern hangs from
                level.setBlock(mid.above(y), Blocks.CHAIN.defaultBlockState(), 2);
            // The hanging lantern sits at height 5, just under the chains at 6 to 8.
            level.setBlock(mid.above(5), Blocks.LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true), 2);
        }

        // Twenty-four columns just outside the rim, alternating tall and short,
        // each topped with a shroomlight.
        for (int k = 0; k < 24; k++) {
            // Steps of 15 degrees at radius RADIUS + 2, with coordinates rounded to whole blocks.
            double a = k * Math.PI / 12.0;
            BlockPos col = c.offset((int) Math.round(Math.cos(a) * (RADIUS + 2)), 0,
                    (int) Math.round(Math.sin(a) * (RADIUS + 2)));
            level.setBlock(col, Blocks.POLISHED_BLACKSTONE.defaultBlockState(), 2);
            // Even k gives 11-high columns, odd k 8-high; the top block is a shroomlight and
            // heights 5 and 10 below it are gilded.
            int tall = k % 2 == 0 ? 11 : 8;
            for (int y = 1; y <= tall; y++)
                level.setBlock(col.above(y), y == tall
                        ? Blocks.SHROOMLIGHT.defaultBlockState()
                        : y % 5 == 0 ? Blocks.GILDED_BLACKSTONE.defaultBlockState()
                        : Blocks.DEEPSLATE_TILES.defaultBlockState(), 2);
        }

        // The Great Clock: a round face on the north wall with two hands.
        BlockPos face = c.offset(0, 12, -(RADIUS + 7));
        // Disc of radius 10.4 in the vertical plane: gold beyond 9.2, a tick band from 7.6 to 9.2
        // with dark ticks near every 30 degrees, calcite inside, and blackstone backing one block
        // further north.
        for (int dx = -10; dx <= 10; dx++)
            for (int y = -10; y <= 10; y++) {
                double r = Math.sqrt(dx * dx + y * y);
                if (r > 10.4) continue;
                BlockState b = r > 9.2 ? Blocks.GOLD_BLOCK.defaultBlockState()
                        : r > 7.6 ? (Math.abs(Mth.wrapDegrees(Math.toDegrees(Math.atan2(y, dx))) % 30) < 6
                        ? Blocks.POLISHED_BLACKSTONE.defaultBlockState() : Blocks.CALCITE.defaultBlockState())
                        : Blocks.CALCITE.defaultBlockState();
                level.setBlock(face.offset(dx, y, 0), b, 2);
                level.setBlock(face.offset(dx, y, -1), Blocks.BLACKSTONE.defaultBlockState(), 2);
            }
        // Hands lie one block in front of the face; the short hand steps by 0.5 and 0.87 (sine and
        // cosine of 30 degrees), so t = 4 lands at (-2, 3).
        for (int t = 0; t <= 7; t++) { // long hand straight up, short gold hand
            level.setBlock(face.offset(0, t, 1), Blocks.POLISHED_BLACKSTONE.defaultBlockState(), 2);
            if (t <= 5) level.setBlock(face.offset(-(int) Math.round(t * 0.5), (int) Math.round(t * 0.87), 1),
                    Blocks.GOLD_BLOCK.defaultBlockState(), 2);
        }
        // Written last, so the amethyst pivot replaces both hands' t = 0 block.
        level.setBlock(face.offset(0, 0, 1), Blocks.AMETHYST_BLOCK.defaultBlockState(), 2);

        // A ring of copper and shroomlights under the ceiling.
        for (int k = 0; k < 96; k++) {
            // 96 points at radius 14, every fourth pushed out to 15, at height 17 above the
            // cleared space; every eighth is a shroomlight.
            double a = k * Mth.TWO_PI / 96.0F;  double r = RADIUS - 8 + (k % 4 == 0 ? 1 : 0);
            level.setBlock(c.offset((int) Math.round(Math.cos(a) * r), 17, (int) Math.round(Math.sin(a) * r)),
                    k % 8 == 0 ? Blocks.SHROOMLIGHT.defaultBlockState()
                            : Blocks.WAXED_EXPOSED_CUT_COPPER.defaultBlockState(), 2);
        }
    }

    /** Spawns the boss at the centre with the four pendulums linked to it. */
    static Clockmaker spawnBoss(ServerLevel level, int slot, BlockPos c, int players) {
        Clockmaker boss = ModEntities.CLOCKMAKER.create(level);
        // Centred on the block and one above the floor; setFight is called before the boss enters
        // the level.
        boss.moveTo(c.getX() + 0.5, c.getY() + 1, c.getZ() + 0.5, 0, 0);
        boss.setFight(slot, c, players);
        level.addFreshEntity(boss);
        for (int[] p : PENDULUMS) {
            Pendulum pen = ModEntities.PENDULUM.create(level);
            pen.moveTo(c.getX() + 0.5 + p[0], c.getY() + 1, c.getZ() + 0.5 + p[1], 0, 0);
            level.addFreshEntity(pen);
            // Each pendulum is added to the level before being linked to the boss.
            boss.addPendulum(pen);
        }
        return boss;
    }

    /** Rewards every online participant for beating the Clockmaker. */
    static void reward(MinecraftServer server, Collection<UUID> players) {
        for (UUID id : players) {
            // Participants who are not online get null and are skipped, receiving nothing from
            // this call.
            ServerPlayer p = server.getPlayerList().getPlayer(id);
            if (p == null) continue;
            p.addTag(Gearworks.BEAT_CLOCKMAKER);   // permanent mark
            UnmadeArena.give(p, new ItemStack(ModItems.CHRONOPHAGE));
            UnmadeArena.give(p, new ItemStack(ModItems.TIME_MASTER_UPGRADE));
            UnmadeArena.give(p, new ItemStack(ModItems.UNMADE_FRAGMENT, 4));
            // Experience points, not levels.
            p.giveExperiencePoints(3000);
            ShatteredAdvancements.award(p, "the_last_hour");
            p.sendSystemMessage(Component.translatable("message.chronocraft.clockmaker_won")
                    .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
        }
    }

    /** Gives a player consolation items when the fight is lost. */
    static void refund(ServerPlayer p) {
        // Unlike reward, this takes a player directly and does no online check.
        UnmadeArena.give(p, new ItemStack(ModItems.HOURGLASS_HEART));
        UnmadeArena.give(p, new ItemStack(ModItems.CHRONIUM_INGOT, 4));
        UnmadeArena.give(p, new ItemStack(Items.NETHER_STAR));
        p.sendSystemMessage(Component.translatable("message.chronocraft.clockmaker_lost")
                .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }

    /**
     * Private constructor; every member is static.
     */
    private StillPoint() {
    }
}
