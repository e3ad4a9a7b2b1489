package com.lanribex.chronocraft.time;

import com.lanribex.chronocraft.ModSounds;
import com.lanribex.chronocraft.network.TimeFxPayload;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Server-side time stop: opens frozen zones around a player, holds every
 * non-player entity inside them, and when the zone ends releases each one with
 * the velocity it had when it was caught.
 *
 * <p>A zone is a point and a radius, fixed where the owner stood when the
 * freeze began.
 */
public final class StasisManager {

	/** Minimum age in ticks before an entity wandering into a zone is caught. */
	private static final int GRACE_TICKS = 3;

	/** Tag added to projectiles when their zone releases them. */
	public static final String TAG_RELEASED = "chronocraft_released";

	/** Delay in ticks between starting a freeze and the zone taking hold. */
	public static final int CHARGE_TICKS = 8;

	private StasisManager() {
	}

	/** A frozen zone: a point, a radius, and when it lifts. */
	private static final class Zone {
		final ServerLevel level;
		final ServerPlayer owner;
		final Vec3 center;
		final double radius;
		final int endTick;

		Zone(ServerLevel level, ServerPlayer owner, Vec3 center, double radius, int endTick) {
			this.level = level;
			this.owner = owner;
			this.center = center;
			this.radius = radius;
			this.endTick = endTick;
		}

		AABB box() {
			return AABB.ofSize(center, radius * 2, radius * 2, radius * 2);
		}

		boolean contains(Entity e) {
			return e.level() == level && e.position().distanceToSqr(center) <= radius * radius;
		}
	}

	private record Held(Zone zone, Vec3 motion) {
	}

	/** A freeze still winding up: begins at {@code startTick}, not immediately. */
	private record Pending(ServerLevel level, ServerPlayer owner, double radius, int duration, int startTick) {
	}

	private static final List<Pending> PENDING = new ArrayList<>();
	private static final List<Zone> ZONES = new ArrayList<>();
	private static final Map<Entity, Held> HELD = new IdentityHashMap<>();

	/** An entity leaving the level is released so no stale entry remains for it. */
	public static void onEntityUnload(Entity entity) {
		// Removing first means a later release of its zone cannot touch the unloaded entity again.
		Held held = HELD.remove(entity);
		if (held != null) {
			EntityFreezer.release(entity, held.motion());
		}
	}

	public static boolean isHeld(Entity e) {
		return HELD.containsKey(e);
	}

	/** Kick off a freeze. Schedules it {@link #CHARGE_TICKS} out rather than doing it now. */
	public static void start(ServerLevel level, ServerPlayer owner, double radius, int duration) {
		level.playSound(null, owner.getX(), owner.getY(), owner.getZ(),
				ModSounds.TIME_STOP, SoundSource.PLAYERS, 3.0F, 1.0F);
		TimeFxPayload.sendNear(level, new TimeFxPayload(TimeFxPayload.STASIS_CHARGE,
				CHARGE_TICKS, owner.position(), radius));
		// The start tick uses the server tick counter, the same clock tick compares against.
		PENDING.add(new Pending(level, owner, radius, duration,
				level.getServer().getTickCount() + CHARGE_TICKS));
	}

	/** The freeze lands: everything in the zone stops at once, in the same instant. */
	private static void begin(Pending p) {
		ServerLevel level = p.level();
		ServerPlayer owner = p.owner();
		double radius = p.radius();
		int duration = p.duration();

		Zone zone = new Zone(level, owner, owner.position(), radius,
				level.getServer().getTickCount() + duration);
		ZONES.add(zone);

		// Only entities inside the sphere are caught here; the box is just the cheap broad query,
		// so its corners are filtered out by contains.
		for (Entity e : level.getEntitiesOfClass(Entity.class, zone.box(),
				x -> canFreeze(x) && zone.contains(x))) {
			hold(e, zone);
		}

		level.sendParticles(ParticleTypes.SONIC_BOOM, owner.getX(), owner.getY() + 1.0,
				owner.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
		TimeFxPayload.sendNear(level, new TimeFxPayload(TimeFxPayload.STASIS_START, duration,
				zone.center, radius));

		owner.displayClientMessage(
				Component.translatable("message.chronocraft.time_stopped"), true);
	}

	private static boolean canFreeze(Entity e) {
		// Players are never held, and an entity already held by another zone or frozen elsewhere
		// is left alone, so it belongs to one zone only.
		return !(e instanceof Player) && e.isAlive() && !HELD.containsKey(e)
				&& !EntityFreezer.isFrozen(e);
	}

	private static void hold(Entity e, Zone zone) {
		// The motion is read before freezing because freezing may change it; this is the velocity
		// restored on release.
		Vec3 motion = e.getDeltaMovement();
		// Only entities the freezer accepts are recorded, so HELD never holds an entity that was
		// not actually frozen.
		if (EntityFreezer.freeze(e)) {
			HELD.put(e, new Held(zone, motion));
			ServerFx.frozen(zone.level, e);
		}
	}

	/** Run every server tick. */
	public static void tick(MinecraftServer server) {
		int now = server.getTickCount();

		// Begin any freezes whose charge has elapsed, unless the owner is gone.
		if (!PENDING.isEmpty()) {
			// A copy is iterated because entries are removed during the loop.
			for (Pending p : List.copyOf(PENDING)) {
				if (now >= p.startTick()) {
					PENDING.remove(p);
					// A pending freeze whose owner left is dropped silently and no zone is
					// created.
					if (!p.owner().isRemoved()) {
						begin(p);
					}
				}
			}
		}

		if (ZONES.isEmpty()) {
			return;
		}
		Iterator<Zone> it = ZONES.iterator();
		while (it.hasNext()) {
			Zone zone = it.next();
			// A zone also ends early when its owner is removed, so its entities are released at
			// once.
			if (now >= zone.endTick || zone.owner.isRemoved()) {
				// The zone is removed before its entities are released.
				it.remove();
				releaseZone(zone);
				continue;
			}
			// Catch anything that came into range, skipping entities only a few ticks old.
			for (Entity e : zone.level.getEntitiesOfClass(Entity.class, zone.box(),
					x -> canFreeze(x) && x.tickCount >= GRACE_TICKS && zone.contains(x))) {
				hold(e, zone);
			}
			// A countdown, once per second.
			int left = zone.endTick - now;
			// The countdown fires only when the remaining ticks are a whole number of seconds; for
			// example 100 left shows 5 and plays a tock.
			if (left % 20 == 0) {
				boolean tick = (left / 20) % 2 == 0;
				zone.level.playSound(null, zone.center.x, zone.center.y, zone.center.z,
						tick ? ModSounds.TICK : ModSounds.TOCK, SoundSource.PLAYERS,
						left <= 60 ? 1.6F : 1.0F, 1.0F);
				zone.owner.displayClientMessage(Component.translatable("message.chronocraft.time_resumes",
						left / 20), true);
			}
			if (left == 30) {
				zone.level.playSound(null, zone.center.x, zone.center.y, zone.center.z,
						ModSounds.TIME_RESUME, SoundSource.PLAYERS, 2.5F, 1.0F);
			}
		}

		// Pin the frozen entities in place every tick.
		for (Map.Entry<Entity, Held> en : HELD.entrySet()) {
			Entity e = en.getKey();
			if (!e.isRemoved()) {
				e.setDeltaMovement(Vec3.ZERO);
			}
		}
	}

	private static void releaseZone(Zone zone) {
		Iterator<Map.Entry<Entity, Held>> it = HELD.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Entity, Held> en = it.next();
			// Only entities caught by this zone are released; overlapping zones keep their own.
			if (en.getValue().zone() != zone) {
				continue;
			}
			Entity e = en.getKey();
			Held held = en.getValue();
			it.remove();
			EntityFreezer.release(e, held.motion());
			// Mark released projectiles.
			if (e instanceof Projectile) {
				e.addTag(TAG_RELEASED);
			}
		}
		TimeFxPayload.sendNear(zone.level, new TimeFxPayload(TimeFxPayload.STASIS_END,
				0, zone.center, zone.radius));
		if (!zone.owner.isRemoved()) {
			zone.owner.displayClientMessage(
					Component.translatable("message.chronocraft.time_resumed"), true);
		}
	}

	/** Release every held entity and drop all zones and pending freezes. */
	public static void releaseAll() {
		// Each entity gets back its saved motion before the maps are cleared.
		for (Map.Entry<Entity, Held> en : HELD.entrySet()) {
			EntityFreezer.release(en.getKey(), en.getValue().motion());
		}
		HELD.clear();
		ZONES.clear();
		PENDING.clear();
	}
}
