/*
 * Runs the Gearworks visits: each server tick, calm players are drawn into a room built in the
 * arena dimension, a Verge is spawned to face them, and they are held invulnerable for the scene's
 * length before being rewarded and sent back to the dimension, spot and facing they left. VISITS
 * holds each pending return and LAST_VISIT the tick of the last return, which spaces out natural
 * visits. Which scene is offered comes from player tags for scenes seen and bosses beaten, plus
 * curse level. tick must run every server tick; summon opens a visit, and finish, reached from
 * tick or playerLeft, closes it.
 */
package com.lanribex.chronocraft.boss;

import com.lanribex.chronocraft.Chronocraft;
import com.lanribex.chronocraft.curse.Curse;
import com.lanribex.chronocraft.entity.ModEntities;
import com.lanribex.chronocraft.entity.ShatteredMonster;
import com.lanribex.chronocraft.entity.Verge;
import com.lanribex.chronocraft.item.ModItems;
import com.lanribex.chronocraft.network.TimeFxPayload;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The Gearworks: a room where the Verge speaks a scene to a player, who is then
 * sent back to where they stood.
 */
public final class Gearworks {

    /**
     * Gold-block centre of the speaking floor in the arena dimension; every block of the room and
     * the player and Verge spots are offsets from it.
     */
    public static final BlockPos CENTER = new BlockPos(-4096, 64, 0);

    /**
     * Set by unbind; a player carrying it is never offered a natural visit again.
     */
    public static final String UNBOUND = "chronocraft_unbound";

    /** Tags set once each boss is beaten. */
    public static final String BEAT_UNMADE = "chronocraft_unmade_beaten";
    /**
     * With this tag scenes 1 to 4 are all due; the unmade tag alone makes only 1 to 3 due.
     */
    public static final String BEAT_CLOCKMAKER = "chronocraft_beat_clockmaker";

    /** How many lines each scene has, by scene number. */
    public static final int[] LINES = { 0, 7, 6, 6, 5, 5 };

    /**
     * A visit lasts LINES[scene] times this plus 40 ticks of slack, so scene 1, with 7 lines, ends
     * 740 ticks after it starts.
     */
    public static final int TICKS_PER_LINE = 100;

    /**
     * New visits are only looked for on ticks that are multiples of this; ongoing visits are
     * checked every tick.
     */
    private static final int CHECK_EVERY = 40;

    /** Minimum ticks between visits. */
    private static final int BETWEEN_VISITS = 2400;

    /** A player and what they left when they were taken. */
    private record Visit(int scene, int returnAt, ResourceKey<Level> dimension,
                         Vec3 pos, float yaw, float pitch,
                         boolean wasInvulnerable, Verge verge) {
    }

    /**
     * Keyed by player UUID and static, so one map serves the whole server; an entry means the
     * player is away and owed a return.
     */
    private static final Map<UUID, Visit> VISITS = new HashMap<>();
    /**
     * Read with a default of -2400, so a player never returned passes the gap check at any tick of
     * zero or more.
     */
    private static final Map<UUID, Integer> LAST_VISIT = new HashMap<>();

    /**
     * Set once build has run; build still rebuilds if the centre block is no longer gold.
     */
    private static boolean built;

    /**
     * When false, tick starts no visits of its own, but summon can still be called directly.
     */
    public static boolean naturalVisits = true;

    /**
     * summon adds this tag when a visit starts, so an interrupted scene still counts as seen.
     */
    public static boolean seen(ServerPlayer player, int scene) {
        return player.getTags().contains("chronocraft_verge_" + scene);
    }

    public static boolean isVisiting(ServerPlayer player) {
        return VISITS.containsKey(player.getUUID());
    }

    /** Whether a scene is owed, by curse level or bosses beaten. */
    private static boolean due(ServerPlayer player, int scene) {
        boolean unmade = player.getTags().contains(BEAT_UNMADE);
        boolean clockmaker = player.getTags().contains(BEAT_CLOCKMAKER);
        // Scene 5 and any other number are never due, so natural visits reach only scenes 1 to 4;
        // for example a curse of 45 with no boss tags makes scene 1 due but not scene 2.
        return switch (scene) {
            case 1 -> Curse.get(player) >= 20 || unmade || clockmaker;
            case 2 -> Curse.get(player) >= 60 || unmade || clockmaker;
            case 3 -> unmade || clockmaker;
            case 4 -> clockmaker;
            default -> false;
        };
    }

    /**
     * Works in two passes: first closes or polices the visits already running, then, every
     * CHECK_EVERY ticks, looks for players to take.
     */
    public static void tick(MinecraftServer server) {
        int now = server.getTickCount();

        // A copy is walked because finish and the removal below change VISITS, which would break
        // iteration over the live entry set.
        for (Map.Entry<UUID, Visit> entry : List.copyOf(VISITS.entrySet())) {
            ServerPlayer player = server.getPlayerList().getPlayer(entry.getKey());
            Visit visit = entry.getValue();
            // A logout is finished by playerLeft; a player gone any other way loses the visit
            // without being returned or rewarded. Only their Verge is removed.
            if (player == null) {
                VISITS.remove(entry.getKey());
                if (visit.verge() != null) {
                    visit.verge().discard();
                }
                continue;
            }
            if (now >= visit.returnAt()) {
                finish(server, player, visit);
                continue;
            }
            // keep them on the speaking floor
            if (player.getY() < CENTER.getY() - 6) {
                // Below six blocks under the centre the player is set back on the standing spot
                // 3.5 blocks south, yaw 180 toward the Verge, and their fall distance is cleared
                // so the drop does no damage.
                player.teleportTo((ServerLevel) player.level(),
                        CENTER.getX() + 0.5, CENTER.getY() + 1, CENTER.getZ() + 3.5,
                        Set.of(), 180f, 0f);
                player.fallDistance = 0f;
            }
        }

        if (now % CHECK_EVERY != 0 || !naturalVisits) {
            return;
        }
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (isVisiting(player) || player.getTags().contains(UNBOUND) || !calm(player)) {
                continue;
            }
            // Example: a player returned at tick 5000 is skipped until tick 7400.
            if (now - LAST_VISIT.getOrDefault(player.getUUID(), -BETWEEN_VISITS) < BETWEEN_VISITS) {
                continue;
            }
            // Only the lowest unseen scene is tried: the loop breaks on it whether due or not, so
            // scenes come in order; with scene 1 seen and a curse of 30, scene 2 is not due and no
            // visit starts.
            for (int scene = 1; scene <= 4; scene++) {
                if (seen(player, scene)) {
                    continue;
                }
                if (due(player, scene)) {
                    summon(player, scene);
                }
                break;
            }
        }
    }

    /** Only ever take a calm player: never mid-fight, never from the arena. */
    private static boolean calm(ServerPlayer player) {
        // Every check must pass, including no ShatteredMonster within 24 blocks of the player's
        // bounding box.
        return player.isAlive()
                && !player.isSpectator()
                && !player.isSleeping()
                && player.onGround()
                && player.level().dimension() != UnmadeArena.DIMENSION
                && UnmadeArena.fightOf(player) == null
                && player.level().getEntitiesOfClass(ShatteredMonster.class,
                        player.getBoundingBox().inflate(24)).isEmpty();
    }

    /** Take a player to the Gearworks and speak the scene. */
    public static void summon(ServerPlayer player, int scene) {
        MinecraftServer server = player.level().getServer();
        // The Gearworks shares the arena's dimension; if that level is absent or the player is
        // already away, nothing happens and no seen tag is set.
        ServerLevel works = server.getLevel(UnmadeArena.DIMENSION);
        if (works == null || isVisiting(player)) {
            return;
        }
        // The chunks are forced before building so the blocks and the Verge can be placed there.
        UnmadeArena.forceChunks(works, CENTER, true);
        build(works);

        player.addTag("chronocraft_verge_" + scene);

        Chronocraft.platform().sendTimeFx(player, new TimeFxPayload(
                TimeFxPayload.REWIND, 30, player.position(), 4f));

        // The return state is taken before the teleport changes position, dimension and facing.
        boolean wasInvulnerable = player.getAbilities().invulnerable;
        Vec3 back = player.position();
        ResourceKey<Level> from = player.level().dimension();
        float yaw = player.getYRot();
        float pitch = player.getXRot();

        Verge verge = ModEntities.VERGE.create(works);
        // The Verge stands 2.5 blocks north of the centre, six blocks in front of the player's
        // spot.
        verge.moveTo(CENTER.getX() + 0.5, CENTER.getY() + 1, CENTER.getZ() - 2.5, 0f, 0f);
        works.addFreshEntity(verge);

        UnmadeArena.beforeTeleport.accept(player);
        player.teleportTo(works, CENTER.getX() + 0.5, CENTER.getY() + 1, CENTER.getZ() + 3.5,
                Set.of(), 180f, 0f);
        player.fallDistance = 0f;
        // invulnerable for the length of the scene; restored on return
        player.getAbilities().invulnerable = true;
        // Sends the changed abilities to the client.
        player.onUpdateAbilities();
        // the Verge faces the player
        verge.lookAt(player, 360f, 360f);

        // The deadline is an absolute server tick; scene 2, with 6 lines, returns 640 ticks after
        // this.
        int returnAt = server.getTickCount() + LINES[scene] * TICKS_PER_LINE + 40;
        VISITS.put(player.getUUID(), new Visit(scene, returnAt, from, back, yaw, pitch,
                wasInvulnerable, verge));
        // Sent after the teleport, so the dialogue starts with the player already in the room.
        Chronocraft.platform().sendTimeFx(player,
                new TimeFxPayload(TimeFxPayload.DIALOGUE, scene, player.position(), 0));
    }

    private static void finish(MinecraftServer server, ServerPlayer player, Visit visit) {
        // The entry goes first, so later ticks or a logout cannot finish the same visit twice, and
        // the stored tick starts the BETWEEN_VISITS gap.
        VISITS.remove(player.getUUID());
        LAST_VISIT.put(player.getUUID(), server.getTickCount());

        // Scene 1 gives the temporal anchor, scene 2 the lantern item, scene 5 unbinds; scenes 3
        // and 4 give nothing.
        switch (visit.scene()) {
            case 1 -> UnmadeArena.give(player, new ItemStack(ModItems.TEMPORAL_ANCHOR));
            case 2 -> UnmadeArena.give(player, new ItemStack(ModItems.ANCHOR_LANTERN));
            case 5 -> unbind(player);
            default -> {}
        }

        // the speaker is spent
        if (visit.verge() != null) {
            // The particles go to the Verge's own level, taken from the entity.
            ServerLevel works = (ServerLevel) visit.verge().level();
            works.sendParticles(ParticleTypes.REVERSE_PORTAL,
                    visit.verge().getX(), visit.verge().getY() + 1.5, visit.verge().getZ(),
                    60, 0.4, 1.2, 0.4, 0.05);
            visit.verge().discard();
        }

        ServerLevel level = server.getLevel(visit.dimension());
        // If the dimension left from is not loaded, the player is sent to the same coordinates in
        // the overworld.
        if (level == null) {
            level = server.overworld();
        }
        // Invulnerability goes back to what it was before the visit, not simply off.
        player.getAbilities().invulnerable = visit.wasInvulnerable();
        player.onUpdateAbilities();
        // The rewind effect is sent at the player's room position, before the teleport away.
        Chronocraft.platform().sendTimeFx(player, new TimeFxPayload(
                TimeFxPayload.REWIND, 30, player.position(), 4f));
        player.teleportTo(level, visit.pos().x, visit.pos().y, visit.pos().z,
                Set.of(), visit.yaw(), visit.pitch());
        player.fallDistance = 0f;
    }

    /** A player who logs out mid-scene is returned and rewarded first, so they are saved at home. */
    public static void playerLeft(ServerPlayer player) {
        // Does nothing for a player with no open visit.
        Visit visit = VISITS.get(player.getUUID());
        if (visit != null) {
            finish(player.level().getServer(), player, visit);
        }
    }

    /** Takes 100 curse off and marks the player unbound. */
    public static void unbind(ServerPlayer player) {
        // Curse.add is given -100 and the tag is added whatever the curse was.
        Curse.add(player, -100);
        player.addTag(UNBOUND);
    }

    // -- the building --------------------------------------------------------

    private static void build(ServerLevel level) {
        // Skips the rebuild only when both the flag is set and the gold centre still stands.
        if (built && level.getBlockState(CENTER).is(Blocks.GOLD_BLOCK)) {
            return;
        }
        built = true;
        BlockPos c = CENTER;
        UnmadeArena.forceChunks(level, c, true);

        // The floor: a disc of copper and polished blackstone, rimmed with
        // gilded blackstone, with the air above it cleared.
        for (int x = -9; x <= 9; x++) {
            for (int z = -9; z <= 9; z++) {
                // Worked rings: r under 1.2 is gold, the centre and its four neighbours; 5 to 6 is
                // solid copper and 6 to 7 copper only where cos(10a) exceeds 0.2, giving ten
                // notches; over 8.6 is gilded rim; (9,2) at r 9.22 is rim, while (9,3) at r 9.49
                // is skipped.
                double r = Math.sqrt(x * x + z * z);
                if (r > 9.4) {
                    continue;
                }
                double a = Math.atan2(z, x);
                BlockState floor =
                        r < 1.2 ? Blocks.GOLD_BLOCK.defaultBlockState()
                        : r > 5.0 && r < 7.0 && (r < 6.0 || Math.cos(a * 10) > 0.2)
                                ? Blocks.WAXED_CUT_COPPER.defaultBlockState()
                                : r > 8.6 ? Blocks.GILDED_BLACKSTONE.defaultBlockState()
                                : Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState();
                // Flag 2 sends the change to clients without neighbour updates.
                level.setBlock(c.offset(x, 0, z), floor, 2);
                level.setBlock(c.offset(x, -1, z), Blocks.BLACKSTONE.defaultBlockState(), 2);
                // Six blocks of air over every floor block clear a space to stand in.
                for (int y = 1; y <= 6; y++) {
                    level.setBlock(c.offset(x, y, z), Blocks.AIR.defaultBlockState(), 2);
                }
            }
        }
        // Eight soul lanterns on walls around the floor.
        for (int i = 0; i < 8; i++) {
            double a = i * Math.PI / 4;
            // Posts sit at radius 8: the diagonals round 8 times cos 45 degrees, about 5.66, to 6,
            // so they land at (6,6).
            BlockPos p = c.offset((int) Math.round(Math.cos(a) * 8), 1, (int) Math.round(Math.sin(a) * 8));
            level.setBlock(p, Blocks.POLISHED_BLACKSTONE_WALL.defaultBlockState(), 2);
            level.setBlock(p.above(), Blocks.SOUL_LANTERN.defaultBlockState(), 2);
        }

        // The back wall: a clock face.
        BlockPos clock = c.offset(0, 12, -18);
        // The face lies in the x-y plane 18 blocks north and 12 up; hour marks are shroomlight
        // where r exceeds 10 and the angle is within 5 degrees of a multiple of 30, and the
        // stripes fall where x plus y is a multiple of 7, negatives included.
        for (int x = -13; x <= 13; x++) {
            for (int y = -13; y <= 13; y++) {
                double r = Math.sqrt(x * x + y * y);
                if (r > 13.4) {
                    continue;
                }
                BlockState b =
                        r > 12.2 ? Blocks.GOLD_BLOCK.defaultBlockState()
                        : r > 10.0 && Math.abs(Mth.wrapDegrees(Math.toDegrees(Math.atan2(y, x))) % 30) < 5
                                ? Blocks.SHROOMLIGHT.defaultBlockState()
                                : (x + y) % 7 == 0 ? Blocks.STRIPPED_DARK_OAK_WOOD.defaultBlockState()
                                : Blocks.DARK_OAK_PLANKS.defaultBlockState();
                level.setBlock(clock.offset(x, y, 0), b, 2);
            }
        }
        // an iron rod out from the clock face
        for (int i = -17; i <= -6; i++) {
            // The rod runs from the clock face at z minus 18 out to z minus 6, through the hub of
            // the first gear at z minus 8.
            level.setBlock(c.offset(0, 12, i), Blocks.IRON_BLOCK.defaultBlockState(), 2);
        }

        // Gears around the room.
        gear(level, c.offset(0, 12, -8), 6, 'z', Blocks.WAXED_COPPER_BLOCK.defaultBlockState());
        gear(level, c.offset(-12, 8, -4), 5, 'x', Blocks.GOLD_BLOCK.defaultBlockState());
        gear(level, c.offset(12, 10, -2), 7, 'x', Blocks.WAXED_EXPOSED_COPPER.defaultBlockState());
        gear(level, c.offset(-14, 16, 6), 4, 'x', Blocks.WAXED_COPPER_BLOCK.defaultBlockState());
        gear(level, c.offset(13, 3, 9), 3, 'x', Blocks.GOLD_BLOCK.defaultBlockState());
        gear(level, c.offset(-6, 19, 4), 5, 'y', Blocks.WAXED_WEATHERED_COPPER.defaultBlockState());
        gear(level, c.offset(7, 21, -6), 4, 'y', Blocks.GOLD_BLOCK.defaultBlockState());
        gear(level, c.offset(0, -6, 0), 8, 'y', Blocks.WAXED_EXPOSED_COPPER.defaultBlockState());
        gear(level, c.offset(-9, 4, 16), 5, 'z', Blocks.WAXED_COPPER_BLOCK.defaultBlockState());
        gear(level, c.offset(10, 6, 15), 6, 'z', Blocks.WAXED_WEATHERED_COPPER.defaultBlockState());

        // A hanging chain.
        for (int y = 4; y <= 22; y++) {
            level.setBlock(c.offset(-11, y, 9), Blocks.CHAIN.defaultBlockState(), 2);
        }
        // a gold cross below it
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                // Corners, where the absolute x plus absolute y is 2, are cleared, leaving a
                // five-block plus whose top sits just under the chain's lowest link.
                level.setBlock(c.offset(-11 + x, 2 + y, 9),
                        Math.abs(x) + Math.abs(y) == 2 ? Blocks.AIR.defaultBlockState()
                        : Blocks.GOLD_BLOCK.defaultBlockState(), 2);
            }
        }
    }

    /** A round cog in the plane of an axis, teeth and all. */
    private static void gear(ServerLevel level, BlockPos center, int radius, char axis,
                             BlockState material) {
        // Scans a square one block past the radius so the teeth fit.
        for (int i = -radius - 1; i <= radius + 1; i++) {
            for (int j = -radius - 1; j <= radius + 1; j++) {
                double r = Math.sqrt(i * i + j * j);
                double a = Math.atan2(j, i);
                boolean rim = r > radius - 1.2 && r <= radius + 0.4;
                // Tooth count is radius times 1.5, so radius 4 gives six teeth; with radius 5 it
                // is 7.5 and the teeth meet unevenly at the seam where the angle wraps.
                boolean teeth = r > radius + 0.4 && r <= radius + 1.4 && Math.cos(a * radius * 1.5) > 0.3;
                // With integer coordinates this means i or j is zero, giving two straight spokes
                // crossing at the hub.
                boolean spoke = r < radius - 1 && (Math.abs(i) < 0.6 || Math.abs(j) < 0.6);
                // Radius under 1.6 takes in the diagonals at 1.41, so the hub is a 3 by 3 iron
                // square.
                boolean hub = r < 1.6;
                if (!(rim || teeth || spoke || hub)) {
                    continue;
                }
                // Maps (i, j) onto the chosen plane: 'x' stands in y-z, 'y' lies flat, and any
                // other letter stands in x-y.
                BlockPos p = switch (axis) {
                    case 'x' -> center.offset(0, j, i);
                    case 'y' -> center.offset(i, 0, j);
                    default -> center.offset(i, j, 0);
                };
                level.setBlock(p, hub ? Blocks.IRON_BLOCK.defaultBlockState() : material, 2);
            }
        }
    }

    /** The Verge speaking to the player, or null if they are not visiting. */
    public static Verge vergeOf(ServerPlayer player) {
        Visit visit = VISITS.get(player.getUUID());
        return visit == null ? null : visit.verge();
    }

    public static AABB area() {
        // The box starts as the single centre block and grows 30 on every side, giving 61 blocks
        // across.
        return new AABB(CENTER).inflate(30);
    }

    private Gearworks() {
    }
}
