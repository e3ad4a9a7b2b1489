package com.lanribex.chronocraft.boss;

import com.lanribex.chronocraft.Chronocraft;
import com.lanribex.chronocraft.ModSounds;
import com.lanribex.chronocraft.curse.Curse;
import com.lanribex.chronocraft.curse.ShatteredAdvancements;
import com.lanribex.chronocraft.entity.ModEntities;
import com.lanribex.chronocraft.entity.ShatteredMonster;
import com.lanribex.chronocraft.entity.UnmadeHour;
import com.lanribex.chronocraft.item.ModItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The Unmade Hour's fighting ground: a clock-face floor inside a barrier
 * wall, ringed by stone pillars and floating crystal shards.
 *
 * THE PROTOCOL
 *   Every challenge gets its OWN fight in its OWN slot of the layer. A fight
 *   is owned by whoever started it, is sized to the party, and is torn down
 *   only when ITS OWN boss dies or ITS party is gone. Other fights are
 *   untouched.
 *
 *   The chunks of a fight are pinned for the fight's duration.
 */
public final class UnmadeArena {
    /**
     * The layer every fight runs in; start refuses while the server has no level under this key.
     */
    public static final ResourceKey<Level> DIMENSION =
            ResourceKey.create(Registries.DIMENSION, Chronocraft.id("unmade_hour"));

    /** The playable ring. */
    public static final int RADIUS = 22;

    /**
     * Floor height of every arena centre. clearMobs derives its vertical reach from it, so moving
     * it moves that box too.
     */
    private static final int Y = 64;
    /** Distance between fight slots along X. */
    private static final int SPACING = 1024;
    /** Players this close to the challenger are pulled in with them. */
    private static final int PULL_RANGE = 16;

    /**
     * Ticks between a win and the trip home: 200 ticks is ten seconds at 20 ticks a second.
     */
    private static final int RETURN_DELAY = 200;
    /**
     * Scoreboard tag marking a player who has beaten the Unmade Hour once. It gates the heart
     * reward, so renaming it hands the heart out again to past winners.
     */
    private static final String BEATEN = "chronocraft_unmade_beaten";

    /**
     * Where a fighter came from. Remembered per player because a party fight
     * sends EVERYONE back to where each of them stood.
     */
    private record Return(ResourceKey<Level> dimension, Vec3 pos, float yaw,
                          float pitch) {
    }

    /**
     * Which boss this arena holds. Also picks the row (Z) the fight's slots
     * are laid out on.
     */
    public enum Kind {
        UNMADE(0),
        /**
         * The rows sit 4096 blocks apart in Z, so arenas of different kinds never share chunks,
         * even at the same slot number.
         */
        CLOCKMAKER(4096);

        final int z;

        Kind(int z) {
            this.z = z;
        }
    }

    /**
     * One running fight, held per slot until it ends.
     */
    public static final class Fight {
        final int slot;
        final Kind kind;
        final BlockPos center;
        /**
         * Insertion-ordered, so a player's index here fixes their bearing on arrival.
         */
        final Map<UUID, Return> players = new LinkedHashMap<>();
        /**
         * Kept apart from players because the initiator can drop out of that map while still being
         * owed a refund.
         */
        UUID initiator;
        ShatteredMonster boss;
        /**
         * True only once someone actually arrived; lose refunds a Clockmaker fight only when this
         * is set.
         */
        boolean started;
        /** Set up, but the fighters are not moved in yet. */
        boolean pending;
        /** Handed back if the challenge never lands, consumed if it does. */
        ItemStack ticket = ItemStack.EMPTY;
        /** Ticks until everyone is sent home once the fight is decided. */
        int returnTimer = -1;

        /**
         * Centre is slot * SPACING on X and the kind's row on Z. Slot 2 of an UNMADE fight sits at
         * (2048, 64, 0).
         */
        Fight(int slot, Kind kind) {
            this.slot = slot;
            this.kind = kind;
            this.center = new BlockPos(slot * SPACING, Y, kind.z);
        }

        public Kind kind() {
            return kind;
        }

        public int slot() {
            return slot;
        }

        public BlockPos center() {
            return center;
        }

        public Set<UUID> players() {
            return players.keySet();
        }
    }

    /** Open fights by slot. */
    private static final Map<Integer, Fight> FIGHTS = new HashMap<>();

    /**
     * Start a fight. Refuses (returns null, and the caller keeps its own item)
     * if the layer is not loaded or the caster is already fighting.
     *
     * The arena is built and the boss spawned at once; the party is moved in
     * on the next tick.
     */
    public static Fight start(ServerPlayer initiator) {
        // Used by the rift, which has no ticket to hand back.
        return start(initiator, Kind.UNMADE, ItemStack.EMPTY);
    }

    public static Fight start(ServerPlayer initiator, Kind kind,
                              ItemStack ticket) {
        MinecraftServer server = initiator.level().getServer();
        ServerLevel arena = server.getLevel(DIMENSION);
        // A second fight for someone already fighting is refused, so fightOf can stop at the first
        // match.
        if (arena == null || fightOf(initiator) != null) return null;

        // The lowest free slot.
        int slot = 0;
        while (FIGHTS.containsKey(slot)) slot++;
        // Slots are reused from the lowest free one, so a finished fight's ground is rebuilt over
        // by the next.
        Fight fight = new Fight(slot, kind);
        fight.initiator = initiator.getUUID();
        // Registered before building, so the slot is taken even if building throws part way
        // through.
        FIGHTS.put(slot, fight);

        // The arena goes up now, before anyone is moved in.
        if (kind == Kind.CLOCKMAKER) {
            StillPoint.build(arena, fight.center);
        } else {
            build(arena, fight.center);
        }

        // The party: the caster and every nearby player not already fighting.
        List<ServerPlayer> party = new ArrayList<>();
        party.add(initiator);
        // The party is gathered from the caster's own level, before anyone moves. A player counts
        // only if they are not already in another fight.
        for (ServerPlayer other : initiator.level().getEntitiesOfClass(
                ServerPlayer.class, initiator.getBoundingBox().inflate(PULL_RANGE),
                p -> p != initiator && !p.isSpectator() && fightOf(p) == null)) {
            party.add(other);
        }
        if (kind == Kind.CLOCKMAKER) {
            // Boss strength is scaled by the party counted now, including members who may never
            // arrive.
            fight.boss = StillPoint.spawnBoss(arena, fight.slot, fight.center,
                    party.size());
        } else {
            UnmadeHour boss = ModEntities.UNMADE_HOUR.create(arena);
            boss.moveTo(fight.center.getX() + 0.5, fight.center.getY() + 3,
                    fight.center.getZ() + 0.5, 0, 0);
            boss.setFight(fight.slot, fight.center, party.size());
            arena.addFreshEntity(boss);
            fight.boss = boss;
        }

        // Each origin is captured here, at challenge time, and not on arrival. end sends everyone
        // back to exactly this spot.
        for (ServerPlayer player : party) {
            fight.players.put(player.getUUID(), new Return(
                    player.level().dimension(), player.position(),
                    player.getYRot(), player.getXRot()));
        }
        // Only one ticket is held, whatever the stack size passed in; arrive gives it back if
        // nobody lands.
        fight.ticket = ticket.copyWithCount(1);
        // Moving players in is left to the next tick, so the freshly built and forced chunks exist
        // before the teleport.
        fight.pending = true;
        return fight;
    }

    /**
     * Send the fighters in. Called from the tick after the fight was started.
     *
     * If nobody made it into the arena, the ticket goes back to the caster
     * and the fight is called off, so the slot, the boss and the forced
     * chunks are not left behind.
     */
    private static void arrive(MinecraftServer server, ServerLevel arena,
                               Fight fight) {
        // Cleared first, so tick never calls arrive twice for the same fight, even when it ends
        // here.
        fight.pending = false;
        // Spread evenly round the dial, facing in.
        List<UUID> ids = List.copyOf(fight.players.keySet());
        // Spacing counts every recorded member, offline ones too, so absentees leave gaps. Four
        // members stand 90 degrees apart.
        for (int i = 0; i < ids.size(); i++) {
            ServerPlayer player = server.getPlayerList().getPlayer(ids.get(i));
            if (player == null || !player.isAlive()) continue;
            placeOnDial(player, arena, fight, i * Mth.TWO_PI / ids.size());
            player.sendSystemMessage(Component.translatable(fight.kind ==
                    Kind.CLOCKMAKER ? "message.chronocraft.clockmaker_arrive"
                            : "message.chronocraft.unmade_arrive")
                    .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
        }
        // Anyone who did not end up in the arena, whether offline, dead or blocked, is dropped
        // from the fight here.
        fight.players.keySet().removeIf(id -> {
            ServerPlayer p = server.getPlayerList().getPlayer(id);
            return p == null || p.level() != arena;
        });
        // Nobody landed: the ticket goes back, and lose tears the boss and chunks down. started
        // stays false, so no Clockmaker refund is paid as well.
        if (fight.players.isEmpty()) {
            ServerPlayer owner = server.getPlayerList().getPlayer(fight.initiator);
            if (owner != null && !fight.ticket.isEmpty()) give(owner, fight.ticket);
            lose(server, fight);
            return;
        }
        fight.started = true;
        arena.playSound(null, fight.center, fight.kind == Kind.CLOCKMAKER
                ? ModSounds.CLOCKMAKER_ARRIVE : ModSounds.UNMADE_HOUR_ARRIVE,
                SoundSource.HOSTILE, 6f, 1f);
    }

    /**
     * Hook run on a fighter just before arena code teleports them. Does
     * nothing unless something registers it.
     */
    public static Consumer<ServerPlayer> beforeTeleport = p -> { };

    /** Put a fighter on the dial, facing in, at a given bearing. */
    private static void placeOnDial(ServerPlayer player, ServerLevel arena,
                                    Fight fight, float angle) {
        // The hook runs before every teleport onto the dial, including the respawn after a fall.
        beforeTeleport.accept(player);
        // Sixteen blocks out from the centre, inside the 22-block ring and clear of the rim bands.
        double r = RADIUS - 6.0;
        double x = fight.center.getX() + 0.5 + Math.cos(angle) * r;
        double z = fight.center.getZ() + 0.5 + Math.sin(angle) * r;
        // Facing the centre, so the boss is in view on arrival.
        float yaw = (float) Math.toDegrees(Math.atan2(
                -(fight.center.getX() + 0.5 - x), fight.center.getZ() + 0.5 - z));
        // One block above the floor. The empty flag set makes the coordinates absolute.
        player.teleportTo(arena, x, fight.center.getY() + 1, z, Set.of(),
                yaw, -15f);
        // Cleared so the drop onto the dial, or a fall before a respawn, carries no fall damage
        // over.
        player.fallDistance = 0;
    }

    // ----- the set ----------------------------------------------------------

    private static void build(ServerLevel level, BlockPos c) {
        // Chunks are pinned before any block is set, so every placement lands in a loaded chunk.
        forceChunks(level, c, true);

        BlockState travertine = Blocks.CALCITE.defaultBlockState();
        BlockState stone = Blocks.POLISHED_DEEPSLATE.defaultBlockState();
        BlockState brass = Blocks.GOLD_BLOCK.defaultBlockState();
        BlockState brassBand = Blocks.RAW_GOLD_BLOCK.defaultBlockState();
        BlockState lace = Blocks.SMOOTH_QUARTZ.defaultBlockState();
        BlockState core = Blocks.CRYING_OBSIDIAN.defaultBlockState();
        BlockState mechanism = Blocks.DEEPSLATE_TILES.defaultBlockState();
        BlockState light = Blocks.LIGHT.defaultBlockState()
                .setValue(LightBlock.LEVEL, 15);
        BlockState soulLight = Blocks.SOUL_LANTERN.defaultBlockState();
        BlockState amethyst = Blocks.AMETHYST_BLOCK.defaultBlockState();

        // One block past RADIUS each way, so the barrier ring just outside the floor is covered
        // too.
        for (int dx = -RADIUS - 1; dx <= RADIUS + 1; dx++) {
            for (int dz = -RADIUS - 1; dz <= RADIUS + 1; dz++) {
                double r = Math.sqrt(dx * dx + dz * dz);
                BlockPos floor = c.offset(dx, 0, dz);

                // Clear the space above every cell first.
                for (int dy = 1; dy <= 8; dy++) level.setBlock(floor.above(dy),
                        Blocks.AIR.defaultBlockState(), 2);
                // Cells between 22.5 and 23.5 out get the barrier; cells further out are only
                // cleared.
                if (r > RADIUS + 0.5) {
                    // An invisible wall just outside the ring, so a step over
                    // the lip is not a step out of the fight.
                    if (r < RADIUS + 1.5) {
                        for (int dy = 1; dy <= 6; dy++)
                            level.setBlock(floor.above(dy),
                                    Blocks.BARRIER.defaultBlockState(), 2);
                    }
                    continue;
                }
                // The floor: calcite, with the dial laced on it.
                BlockState face;
                // The bands are tested from the outside in, then from the centre out. An earlier
                // test wins, so the rim hides any tick or lace that would fall under it.
                if (r > RADIUS - 1.0) {
                    face = stone; // the rim band
                } else if (r > RADIUS - 2.2) {
                    face = mechanism;
                } else if (r < 1.5) {
                    face = core; // the centre
                } else if (r < 3.2) {
                    face = Blocks.POLISHED_BLACKSTONE.defaultBlockState();
                } else if (r < 4.4) {
                    // The bright lace: spokes and an inner ring, the face of
                    // the clock pressed flat.
                    double a = Math.atan2(dz, dx);
                    // Within 3.2 to 4.4 out, everything below 3.8 is solid brass. Past that,
                    // cos(12a) > 0.2 leaves twelve spokes, one per hour.
                    face = (r < 3.8 || Math.cos(a * 12) > 0.2) ? brass : travertine;
                } else if (r > RADIUS - 3.3 && Math.abs(Mth.wrapDegrees(
                        Math.toDegrees(Math.atan2(dz, dx))) % 6) < 1.2) {
                    face = Blocks.POLISHED_BLACKSTONE.defaultBlockState(); // dial ticks
                } else if (Math.abs(r - 10.0) < 0.5) {
                    face = lace; // a second, fainter ring
                } else {
                    face = travertine;
                }
                level.setBlock(floor, face, 2);

                // Rock underneath, deeper toward the centre, so the floor is
                // not a flat disc hovering over air.
                int depth = 2 + (int) ((RADIUS - r) * 0.65);
                for (int dy = 1; dy <= depth; dy++) {
                    BlockState under;
                    // The bottom two layers are smooth sandstone except near the rim; the lower 70
                    // percent is mixed deepslate.
                    if (dy > depth - 2 && r < RADIUS - 3) under =
                            Blocks.SMOOTH_SANDSTONE.defaultBlockState();
                    else if (dy > depth * 0.7)
                        under = Blocks.SANDSTONE.defaultBlockState();
                    else under = (dx * 7 + dz * 13 + dy) % 5 == 0
                            ? Blocks.COBBLED_DEEPSLATE.defaultBlockState()
                            : Blocks.DEEPSLATE.defaultBlockState();
                    level.setBlock(floor.below(dy), under, 2);
                }

                // A grid of invisible light blocks overhead, so the arena is
                // lit without anyone placing torches.
                if (Math.floorMod(dx, 7) == 0 && Math.floorMod(dz, 7) == 0) {
                    level.setBlock(floor.above(9), light, 2);
                }
            }
        }

        // The hour marks: twelve short brass lines near the rim, each with a
        // sea lantern just inside it.
        for (int h = 0; h < 12; h++) {
            double a = h * Math.PI / 6;
            // Each hour line runs from 16.5 to 19.8 out in half-block steps. Rounding may set a
            // block twice, which is harmless.
            for (double r = RADIUS * 0.75; r <= RADIUS * 0.9; r += 0.5) {
                BlockPos p = c.offset((int) Math.round(Math.cos(a) * r), 0,
                        (int) Math.round(Math.sin(a) * r));
                level.setBlock(p, h % 3 == 0 ? brass : brassBand, 2);
            }
            // Lanterns at 15.5 out, just inside each hour line and near where arrivals are placed.
            level.setBlock(c.offset((int) Math.round(Math.cos(a) * (RADIUS - 6.5)),
                    0, (int) Math.round(Math.sin(a) * (RADIUS - 6.5))),
                    Blocks.SEA_LANTERN.defaultBlockState(), 2);
        }

        // A stone pillar outside the wall at every hour, taller at the
        // quarters, capped with brass and a soul lantern, with an amethyst
        // cluster at its foot.
        for (int h = 0; h < 12; h++) {
            double a = h * Math.PI / 6;
            // Pillars stand 25 out, beyond the barrier at about 23, so they never block the floor.
            double r = RADIUS + 3.0;
            BlockPos o = c.offset((int) Math.round(Math.cos(a) * r), 0,
                    (int) Math.round(Math.sin(a) * r));
            for (int lx = -1; lx <= 1; lx++) for (int lz = -1; lz <= 1; lz++) {
                level.setBlock(o.offset(lx, 0, lz), stone, 2);
                level.setBlock(o.offset(lx, -1, lz),
                        Blocks.DEEPSLATE.defaultBlockState(), 2);
            }
            int tall = h % 3 == 0 ? 8 : 6;
            for (int dy = 1; dy <= tall; dy++) {
                level.setBlock(o.above(dy), dy == tall - 1
                        ? Blocks.CHISELED_DEEPSLATE.defaultBlockState()
                        : Blocks.DEEPSLATE_BRICKS.defaultBlockState(), 2);
            }
            level.setBlock(o.above(tall + 1), brass, 2);
            level.setBlock(o.above(tall + 2), soulLight, 2);
            // The cluster goes beside the pillar at its foot, turned 90 degrees off the radial
            // direction.
            level.setBlock(o.above(1).relative(
                    Direction.fromYRot(Math.toDegrees(a) + 90)),
                    Blocks.AMETHYST_CLUSTER.defaultBlockState(), 2);
        }

        // Crystal shards floating around the arena, seeded by the centre so a
        // slot always gets the same ones.
        Random shards = new Random(c.asLong());
        for (int i = 0; i < 28; i++) {
            double a = shards.nextDouble() * Mth.TWO_PI;
            // Shards float 28 to 38 blocks out, well clear of the forced area.
            double r = RADIUS + 6.0 + shards.nextDouble() * 10;
            BlockPos s = c.offset((int) (Math.cos(a) * r), 4 + shards.nextInt(14),
                    (int) (Math.sin(a) * r));
            BlockState glass = shards.nextInt(3) == 0 ? amethyst
                    : shards.nextBoolean()
                    ? Blocks.PURPLE_STAINED_GLASS.defaultBlockState()
                    : Blocks.TINTED_GLASS.defaultBlockState();
            int len = 1 + shards.nextInt(3);
            for (int k = 0; k < len; k++) level.setBlock(s.above(k), glass, 2);
        }
    }

    // ----- the protocol ------------------------------------------------------

    public static void tick(MinecraftServer server) {
        // Anyone who logged in inside the layer without a fight is sent home.
        for (UUID id : List.copyOf(JOINED)) {
            JOINED.remove(id);
            ServerPlayer player = server.getPlayerList().getPlayer(id);
            if (player != null && player.level().dimension() == DIMENSION
                    && fightOf(player) == null) sendHome(server, player);
        }

        ServerLevel arena = server.getLevel(DIMENSION);
        if (arena == null || FIGHTS.isEmpty()) return;

        // Iterated over a copy, because lose and end remove fights from FIGHTS.
        for (Fight fight : List.copyOf(FIGHTS.values())) {

            if (fight.pending) {
                arrive(server, arena, fight);
                continue;
            }

            // Drop fighters who died, left the layer or logged off. Before an
            // Unmade fight is decided, that counts as a loss for them.
            fight.players.keySet().removeIf(id -> {
                ServerPlayer p = server.getPlayerList().getPlayer(id);
                boolean gone = p == null || !p.isAlive() || p.level() != arena;
                // A loss counts only for UNMADE fights not yet won. A player who is offline can't
                // be penalised, because p is null.
                if (gone && p != null && fight.returnTimer < 0
                        && fight.kind == Kind.UNMADE) lostBy(p);
                return gone;
            });

            // A fighter who falls off the dial is put back on it, and hurt a
            // little for it.
            for (UUID id : fight.players.keySet()) {
                // Runs after the removeIf, so every player still listed is online and in the
                // arena, and never null.
                ServerPlayer p = server.getPlayerList().getPlayer(id);
                // Twelve blocks under the floor counts as fallen off, below the deepest rock layer
                // at the rim.
                if (p.getY() < fight.center.getY() - 12) {
                    placeOnDial(p, arena, fight, p.getRandom().nextFloat() * Mth.TWO_PI);
                    p.hurt(arena.damageSources().fellOutOfWorld(), 4);
                }
            }

            // Checked before the empty test, so a won fight still goes through end and sends
            // people home, even if the party has left.
            if (fight.returnTimer >= 0) {
                if (--fight.returnTimer <= 0) end(server, fight);
                continue;
            }

            // Nobody is left: the fight dissolves.
            if (fight.players.isEmpty()) lose(server, fight);
        }
    }

    /**
     * Credit a win to the fight in this slot, so the reward lands on that
     * fight's players and no one else.
     */
    public static void won(int slot) {
        // Ignored for unknown slots and for fights already won, so a second death event pays no
        // second reward.
        Fight fight = FIGHTS.get(slot);
        if (fight == null || fight.returnTimer >= 0) return;
        // Relies on the boss being set, which start always does before the fight is registered.
        MinecraftServer server = fight.boss.level().getServer();
        // The return countdown starts before the rewards. The players who are paid stay until end
        // sends them back.
        fight.returnTimer = RETURN_DELAY;

        if (fight.kind == Kind.CLOCKMAKER) {
            StillPoint.reward(server, fight.players.keySet());
            return;
        }

        for (UUID id : fight.players.keySet()) {
            ServerPlayer player = server.getPlayerList().getPlayer(id);
            if (player == null) continue;
            // Removes 100 curse points.
            Curse.add(player, -100);
            give(player, new ItemStack(ModItems.UNMADE_FRAGMENT,
                    6 + player.getRandom().nextInt(3)));
            give(player, new ItemStack(ModItems.TIME_MASTER_UPGRADE));
            // The heart only comes with a player's first win: a player may
            // walk in as many times as they like.
            if (!player.getTags().contains(BEATEN)) {
                player.addTag(BEATEN);
                give(player, new ItemStack(ModItems.HOURGLASS_HEART));
            }
            // The first-win heart aside, every win pays the same rewards again.
            player.giveExperiencePoints(1200);
            ShatteredAdvancements.award(player,
                    "unmade_hour");
            player.sendSystemMessage(Component.translatable(
                    "message.chronocraft.unmade_won").withStyle(ChatFormatting.GOLD));
        }
    }

    static void give(ServerPlayer player, ItemStack stack) {
        // Whatever doesn't fit in the inventory is dropped at the player's feet instead of being
        // lost.
        if (!player.getInventory().add(stack)) player.drop(stack, false);
    }

    /**
     * The fight dissolves: the boss and the other mobs are removed, the
     * chunks released and the slot freed.
     */
    private static void lose(MinecraftServer server, Fight fight) {
        // Used both when everyone is gone and when nobody arrived. Unlike end, it sends nobody
        // anywhere.
        if (fight.boss != null && !fight.boss.isRemoved()) fight.boss.discard();
        // A Clockmaker fight that had started is refunded to its caster.
        if (fight.kind == Kind.CLOCKMAKER && fight.started) {
            ServerPlayer owner = server.getPlayerList().getPlayer(fight.initiator);
            if (owner != null) StillPoint.refund(owner);
        }
        clearMobs(server, fight);
        forceChunks(server.getLevel(DIMENSION), fight.center, false);
        FIGHTS.remove(fight.slot);
    }

    /** Losing to the Unmade Hour brings the curse down to 85 at most. */
    public static void lostBy(ServerPlayer player) {
        if (Curse.get(player) > 85) {
            // Adds the difference, so a curse of 97 gets -12 and lands on 85. Anything at or below
            // 85 is left alone.
            Curse.add(player, 85 - Curse.get(player));
        }
    }

    /**
     * Called only after a win: everyone still listed goes back to their recorded origin, then the
     * slot is freed.
     */
    private static void end(MinecraftServer server, Fight fight) {
        for (Map.Entry<UUID, Return> e : fight.players.entrySet()) {
            ServerPlayer player = server.getPlayerList().getPlayer(e.getKey());
            if (player != null) sendBack(server, player, e.getValue());
        }
        clearMobs(server, fight);
        forceChunks(server.getLevel(DIMENSION), fight.center, false);
        FIGHTS.remove(fight.slot);
    }

    /**
     * Pin or release every chunk this fight touches, by the fight's CENTRE and
     * not the player's position.
     */
    static void forceChunks(ServerLevel level, BlockPos c, boolean forced) {
        if (level == null) return;
        // The arena's bounds plus two blocks, shifted into chunk coordinates. For centre x = 1024
        // that is chunks 62 to 65; the arithmetic shift also floors negatives.
        for (int cx = (c.getX() - RADIUS - 2) >> 4; cx <= (c.getX() + RADIUS + 2) >> 4; cx++) {
            for (int cz = (c.getZ() - RADIUS - 2) >> 4; cz <= (c.getZ() + RADIUS + 2) >> 4; cz++) {
                level.setChunkForced(cx, cz, forced);
            }
        }
    }

    /**
     * Remove every non-player entity in the box around the fight's centre.
     */
    private static void clearMobs(MinecraftServer server, Fight fight) {
        ServerLevel arena = server.getLevel(DIMENSION);
        if (arena == null) return;
        AABB box = new AABB(fight.center)
                .inflate(RADIUS + 8, Y - 32, RADIUS + 8);
        // Every non-player entity in the box is discarded, dropped items included.
        arena.getEntities((Entity) null, box,
                e -> !(e instanceof ServerPlayer)).forEach(e -> e.discard());
    }

    private static void sendBack(MinecraftServer server, ServerPlayer player,
                                 Return to) {
        ServerLevel level = server.getLevel(to.dimension());
        // A player whose origin level is gone goes to the overworld spawn instead.
        if (level == null) {
            sendHome(server, player);
            return;
        }
        player.teleportTo(level, to.pos().x, to.pos().y, to.pos().z,
                Set.of(), to.yaw(), to.pitch());
        player.fallDistance = 0;
    }

    public static void sendHome(MinecraftServer server, ServerPlayer player) {
        ServerLevel level = server.overworld();
        // The top solid block at the world spawn, so the player lands on the surface and not
        // inside the ground.
        BlockPos pos = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                level.getSharedSpawnPos());
        player.teleportTo(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5,
                Set.of(), level.getSharedSpawnAngle(), 0f);
    }

    /**
     * Players who joined since the last tick, checked on the next one so that
     * anyone left in the layer without a fight is sent home.
     */
    private static final Set<UUID> JOINED = new HashSet<>();

    public static void onJoin(ServerPlayer player) {
        // Only recorded here; the check waits for the next server tick, once the player is fully
        // placed.
        JOINED.add(player.getUUID());
    }

    // ----- queries -----------------------------------------------------------

    /** The fight this player is in, or null. */
    public static Fight fightOf(ServerPlayer player) {
        for (Fight fight : FIGHTS.values()) {
            // Linear in open fights; a player is never in two, so the first match is the answer.
            if (fight.players.containsKey(player.getUUID())) return fight;
        }
        return null;
    }

    public static Fight fight(int slot) {
        return FIGHTS.get(slot);
    }

    /** The fighters of a slot who are online, alive and in the layer. */
    public static List<ServerPlayer> fighters(MinecraftServer server, int slot) {
        Fight fight = FIGHTS.get(slot);
        List<ServerPlayer> out = new ArrayList<>();
        if (fight == null) return out;
        for (UUID id : fight.players.keySet()) {
            ServerPlayer p = server.getPlayerList().getPlayer(id);
            // Checks the dimension, not the arena level, so the list stays empty while the layer
            // is unloaded.
            if (p != null && p.isAlive() && p.level().dimension() == DIMENSION) out.add(p);
        }
        return out;
    }

    private UnmadeArena() {
    }
}
