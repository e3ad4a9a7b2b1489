package com.lanribex.chronocraft.time;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Records recent history near players: positions, rotations, health and food of
 * entities, changed blocks, and the contents of every player's inventory.
 *
 * <p>The recording is in memory only and is cleared when the server stops.
 */
public final class WorldRecorder {

	/** ~22 seconds. */
	public static final int MAX_HISTORY = 440;

	private static final double RECORD_RADIUS = 56.0;

	public record Frame(int tick, double x, double y, double z, float yRot, float xRot,
			float headRot, float health, int food, float saturation, int fireTicks,
			ItemStack item) {
	}

	/** One entity's past. */
	public static final class Track {
		public final UUID id;
		public final ResourceKey<Level> dimension;
		public final int firstTick;
		/** Whether the entity was newly spawned when tracking began. */
		public final boolean born;
		public final ArrayDeque<Frame> frames = new ArrayDeque<>();
		/** Saved entity data if it was killed or discarded while tracked. */
		public CompoundTag grave;
		public int goneTick = -1;

		Track(UUID id, ResourceKey<Level> dimension, int firstTick, boolean born) {
			this.id = id;
			this.dimension = dimension;
			this.firstTick = firstTick;
			this.born = born;
		}

		/** The newest frame at or before {@code tick}, or else the oldest frame. */
		public Frame frameAt(int tick) {
			// If every frame is after tick, the oldest frame is used, so the result is null only
			// when there are no frames.
			Frame best = frames.peekFirst();
			for (Iterator<Frame> it = frames.descendingIterator(); it.hasNext(); ) {
				Frame f = it.next();
				if (f.tick() <= tick) {
					return f;
				}
			}
			return best;
		}

		public void truncateAfter(int tick) {
			while (!frames.isEmpty() && frames.peekLast().tick() > tick) {
				frames.removeLast();
			}
			// A death after tick is undone along with the frames, so the entity counts as alive at
			// that point.
			if (goneTick > tick) {
				grave = null;
				goneTick = -1;
			}
		}
	}

	/** A block's state before it changed. */
	public record BlockChange(int tick, ResourceKey<Level> dimension, BlockPos pos,
			BlockState oldState, CompoundTag oldBlockEntity) {
	}

	/** A player's inventory at a point in time. */
	public record InventorySnapshot(int tick, List<ItemStack> items) {
	}

	private static final Map<UUID, Track> TRACKS = new HashMap<>();
	private static final ArrayDeque<BlockChange> BLOCK_CHANGES = new ArrayDeque<>();
	private static final Map<UUID, ArrayDeque<InventorySnapshot>> INVENTORIES = new HashMap<>();

	private static MinecraftServer server;
	private static boolean paused;

	public static void serverStarted(MinecraftServer started) {
		server = started;
	}

	public static void serverStopped() {
		server = null;
		paused = false;
		TRACKS.clear();
		BLOCK_CHANGES.clear();
		INVENTORIES.clear();
	}

	public static int now() {
		return server == null ? 0 : server.getTickCount();
	}

	public static void setPaused(boolean value) {
		paused = value;
	}

	public static Track track(UUID id) {
		return TRACKS.get(id);
	}

	public static void forgetPlayer(UUID id) {
		TRACKS.remove(id);
		INVENTORIES.remove(id);
	}

	/**
	 * A block is about to be used. Its block entity contents are not part of the
	 * block state, so they are recorded here.
	 */
	public static void onUseBlock(ServerLevel level, BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		// Blocks without a block entity are skipped; only their contents need saving before use.
		if (state.hasBlockEntity() && !paused) {
			recordChange(level, pos, state);
		}
	}

	// --- Hot path -----------------------------------------------------------

	/** Runs every tick; records entities near non-spectator players. */
	public static void record(MinecraftServer server) {
		if (paused) {
			return;
		}
		int now = server.getTickCount();
		prune(now);

		for (ServerLevel level : server.getAllLevels()) {
			List<ServerPlayer> players = level.players();
			if (players.isEmpty()) {
				continue;
			}
			// Identity set so an entity near several players is recorded once per tick.
			Set<Entity> seen = Collections.newSetFromMap(new IdentityHashMap<>());
			for (ServerPlayer player : players) {
				if (player.isSpectator()) {
					continue;
				}
				seen.add(player);
				AABB box = player.getBoundingBox().inflate(RECORD_RADIUS);
				for (Entity e : level.getEntitiesOfClass(Entity.class, box,
						x -> x.isAlive() && !x.isPassenger())) {
					seen.add(e);
				}
			}
			for (Entity e : seen) {
				recordEntity(e, level, now);
			}
			for (ServerPlayer player : players) {
				recordInventory(player, now);
			}
		}
	}

	private static void recordEntity(Entity e, ServerLevel level, int now) {
		Track track = TRACKS.get(e.getUUID());
		// A track lives in one dimension; a dimension change starts a new track, so its firstTick
		// and born are reset and older frames are lost.
		if (track != null && track.dimension != level.dimension()) {
			// Changed dimension: start a new track.
			TRACKS.remove(e.getUUID());
			track = null;
		}
		if (track == null) {
			// Non-player entities only a couple of ticks old count as newly born.
			track = new Track(e.getUUID(), level.dimension(), now,
					!(e instanceof Player) && e.tickCount <= 2);
			TRACKS.put(e.getUUID(), track);
		}
		float health = e instanceof LivingEntity living ? living.getHealth() : 0f;
		int food = 0;
		float sat = 0f;
		if (e instanceof Player player) {
			food = player.getFoodData().getFoodLevel();
			sat = player.getFoodData().getSaturationLevel();
		}
		// The stack is copied so later changes to the item entity do not alter the frame.
		ItemStack item = e instanceof ItemEntity ie ? ie.getItem().copy() : null;
		float headRot = e instanceof LivingEntity living ? living.getYHeadRot() : e.getYRot();
		track.frames.addLast(new Frame(now, e.getX(), e.getY(), e.getZ(),
				e.getYRot(), e.getXRot(), headRot, health, food, sat,
				e.getRemainingFireTicks(), item));
	}

	private static void recordInventory(ServerPlayer player, int now) {
		Inventory inv = player.getInventory();
		ArrayDeque<InventorySnapshot> snaps = INVENTORIES.computeIfAbsent(player.getUUID(),
				x -> new ArrayDeque<>());
		InventorySnapshot last = snaps.peekLast();
		// A snapshot is added only when the inventory differs from the last one, so an unchanged
		// inventory adds nothing.
		if (last != null && sameItems(last.items(), inv)) {
			return;
		}
		List<ItemStack> copy = new ArrayList<>(inv.getContainerSize());
		for (int i = 0; i < inv.getContainerSize(); i++) {
			copy.add(inv.getItem(i).copy());
		}
		snaps.addLast(new InventorySnapshot(now, copy));
	}

	private static boolean sameItems(List<ItemStack> items, Inventory inv) {
		if (items.size() != inv.getContainerSize()) {
			return false;
		}
		for (int i = 0; i < items.size(); i++) {
			if (!ItemStack.matches(items.get(i), inv.getItem(i))) {
				return false;
			}
		}
		return true;
	}

	/** An entity is about to be removed from {@code level}. */
	public static void onEntityUnload(Entity e, ServerLevel level) {
		Track track = TRACKS.get(e.getUUID());
		// Paused removals keep the track untouched, with no grave and no drop.
		if (track == null || e instanceof Player || paused) {
			return;
		}
		Entity.RemovalReason reason = e.getRemovalReason();
		if (reason == Entity.RemovalReason.KILLED || reason == Entity.RemovalReason.DISCARDED) {
			CompoundTag data = new CompoundTag();
			data.putString("id", EntityType.getKey(e.getType()).toString());
			// The type id is put in explicitly because saveWithoutId leaves it out.
			e.saveWithoutId(data);
			track.grave = data;
			track.goneTick = now();
		} else {
			// Not killed or discarded: drop the track.
			TRACKS.remove(e.getUUID());
		}
	}

	/** A block is changing. Its old state is recorded if a player is nearby. */
	public static void onBlockChange(ServerLevel level, BlockPos pos, BlockState newState) {
		if (paused || server == null) {
			return;
		}
		BlockState old = level.getBlockState(pos);
		// Same instance means no change; block states are shared instances, so a reference check
		// is enough.
		if (old == newState || !nearPlayer(level, pos)) {
			return;
		}
		recordChange(level, pos, old);
	}

	private static void recordChange(ServerLevel level, BlockPos pos, BlockState old) {
		CompoundTag nbt = null;
		if (old.hasBlockEntity()) {
			BlockEntity be = level.getBlockEntity(pos);
			if (be != null) {
				nbt = be.saveWithFullMetadata(level.registryAccess());
			}
		}
		BLOCK_CHANGES.addLast(new BlockChange(now(), level.dimension(),
				pos.immutable(), old, nbt));
	}

	private static boolean nearPlayer(ServerLevel level, BlockPos pos) {
		// RECORD_RADIUS, squared and measured from the block centre.
		double limit = RECORD_RADIUS * RECORD_RADIUS;
		for (ServerPlayer player : level.players()) {
			if (player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= limit) {
				return true;
			}
		}
		return false;
	}

	// --- Lifecycle ----------------------------------------------------------

	private static void prune(int now) {
		int oldest = now - MAX_HISTORY;
		for (Iterator<Track> it = TRACKS.values().iterator(); it.hasNext(); ) {
			Track track = it.next();
			while (!track.frames.isEmpty() && track.frames.peekFirst().tick() < oldest) {
				track.frames.removeFirst();
			}
			if (track.frames.isEmpty()
					|| (track.goneTick >= 0 && track.goneTick < oldest)) {
				it.remove();
			}
		}
		while (!BLOCK_CHANGES.isEmpty() && BLOCK_CHANGES.peekFirst().tick() < oldest) {
			// Changes are appended in tick order, so the oldest sit at the front and pruning can
			// stop at the first one inside the window.
			BLOCK_CHANGES.removeFirst();
		}
		for (ArrayDeque<InventorySnapshot> snaps : INVENTORIES.values()) {
			// Keep the snapshot just before the window too, so the state AT the
			// window's edge is known.
			while (snaps.size() > 1) {
				Iterator<InventorySnapshot> it = snaps.iterator();
				it.next();
				// The second snapshot is checked: the first is dropped only while the one after it
				// is also older than the window, so the oldest kept snapshot still describes the
				// window's start.
				if (it.next().tick() < oldest) {
					snaps.removeFirst();
				} else {
					break;
				}
			}
		}
	}

	// --- Rewind queries ------------------------------------------------------

	/** Block changes in the region since {@code tick}, newest first, and removed. */
	public static List<BlockChange> takeBlockChanges(ServerLevel level, Vec3 center,
			double radius, int tick) {
		List<BlockChange> taken = new ArrayList<>();
		double r2 = radius * radius;
		// Newest first lets the walk stop at the first change at or before tick, since older ones
		// follow; matches are removed so they are applied once.
		for (Iterator<BlockChange> it = BLOCK_CHANGES.descendingIterator(); it.hasNext(); ) {
			BlockChange change = it.next();
			if (change.tick() <= tick) {
				break;
			}
			if (change.dimension() == level.dimension()
					&& change.pos().distToCenterSqr(center.x, center.y, center.z) <= r2) {
				taken.add(change);
				it.remove();
			}
		}
		return taken;
	}

	/** The player's inventory at {@code tick}, or null if we have nothing. */
	public static List<ItemStack> takeInventoryAt(UUID player, int tick) {
		ArrayDeque<InventorySnapshot> snaps = INVENTORIES.get(player);
		if (snaps == null || snaps.isEmpty()) {
			return null;
		}
		// Drop snapshots newer than the target tick, keeping at least one.
		while (snaps.size() > 1 && snaps.peekLast().tick() > tick) {
			snaps.removeLast();
		}
		// The returned list is the stored snapshot itself, not a copy.
		return snaps.peekLast().items();
	}

	public static List<Track> tracksNear(ServerLevel level, AABB area) {
		List<Track> result = new ArrayList<>();
		for (Track track : TRACKS.values()) {
			if (track.dimension != level.dimension() || track.frames.isEmpty()) {
				continue;
			}
			Frame last = track.frames.peekLast();
			if (area.contains(last.x(), last.y(), last.z())) {
				result.add(track);
			}
		}
		return result;
	}

	private WorldRecorder() {
	}
}
