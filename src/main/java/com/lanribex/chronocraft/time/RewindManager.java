package com.lanribex.chronocraft.time;

import com.lanribex.chronocraft.Chronocraft;
import com.lanribex.chronocraft.ModSounds;
import com.lanribex.chronocraft.network.RewindPathPayload;
import com.lanribex.chronocraft.network.TimeFxPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Clearable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Drives one rewind: smoothly interpolates the user, entities, and block changes from "now" to
 * WorldRecorder.now() - ticksBack over a fixed duration. It also resurrects entities that died
 * inside the window and posts a per-entity afterimage trail.
 *
 * Entities stay frozen for the whole rewind; block changes replay at their recorded tick so the
 * world visibly fills back in.
 */
public final class RewindManager {

    /** Block update flags used when restoring blocks during the rewind. */
    private static final int BLOCK_RESTORE_FLAGS = 50;

    /** Period after a rewind ends during which its user still counts as rewinding. */
    private static final int SETTLE_TICKS = 10;

    /**
     * frozenByUs is false when the entity was already frozen by something else, so finish leaves
     * that freeze in place.
     */
    private record Actor(Entity entity, WorldRecorder.Track track, boolean frozenByUs) {}

    private static final class Session {
        ServerLevel level;
        ServerPlayer user;
        WorldRecorder.Track userTrack;
        boolean userWasInvulnerable;
        boolean paradox;
        /** Optional item put back into the inventory after it is restored, if missing. */
        ItemStack keep;
        /** Runs right after the inventory snapshot is restored, so it lands on top of it. */
        Runnable afterInventoryRestore;

        /**
         * startTick and targetTick are recorder ticks; the rewind eases from startTick down to
         * targetTick over duration ticks, with elapsed counting up to duration.
         */
        int startTick;
        int targetTick;
        int duration; // rewind ticks
        int elapsed;

        final List<Actor> actors = new ArrayList<>();
        final List<WorldRecorder.Track> graves = new ArrayList<>();
        List<WorldRecorder.BlockChange> changes;
        int nextChange;

        /** The client glides along a path sent up front instead of being teleported each tick. */
        boolean clientGlides;
    }

    private static Session active;
    /** The user of the last finished rewind. */
    private static UUID lastUser;
    /**
     * MIN_VALUE keeps isRewinding false before any rewind has finished, and the subtraction cannot
     * overflow while now() stays well above it.
     */
    private static int lastEndTick = Integer.MIN_VALUE;
    /** Called when the server stops: finishes any running rewind. */
    public static void serverStopping() {
        if (active != null) {
            finish(active);
        }
    }

    public static boolean isActive() {
        return active != null;
    }

    /** Whether this player is rewinding, or finished a rewind within the last SETTLE_TICKS. */
    public static boolean isRewinding(ServerPlayer player) {
        if (active != null && active.user == player) {
            return true;
        }
        return player.getUUID().equals(lastUser) && WorldRecorder.now() - lastEndTick < SETTLE_TICKS;
    }

    /** The rewound tick at a given progress (0..duration), eased. */
    private static int tickAt(Session s, int elapsed) {
        // Smoothstep easing: with start 200, target 100 and duration 20, elapsed 10 gives p 0.5,
        // eased 0.5 and tick 150; elapsed 5 gives eased 0.156 and tick 184. A zero duration yields
        // NaN here.
        double p = Math.min(1, (double) elapsed / s.duration);
        double eased = p * p * (3 - 2 * p);
        return (int) Math.round(s.startTick - (s.startTick - s.targetTick) * eased);
    }

    /**
     * Bake the user's whole rewind path (one sample per tick), so the client can glide along the
     * real recording instead of being snapped around by teleport corrections.
     */
    private static RewindPathPayload buildPath(Session s) {
        // Sample i holds tick elapsed i+1, matching the tick tick() reaches after incrementing
        // elapsed, so sample n-1 is the landing tick.
        int n = s.duration;
        double[] xs = new double[n];
        double[] ys = new double[n];
        double[] zs = new double[n];
        float[] yaws = new float[n];
        float[] pitches = new float[n];
        for (int i = 0; i < n; i++) {
            // frameAt falls back to the oldest frame, and start has checked the track holds
            // frames, so every tick gets one.
            WorldRecorder.Frame f = s.userTrack.frameAt(tickAt(s, i + 1));
            xs[i] = f.x();
            ys[i] = f.y();
            zs[i] = f.z();
            yaws[i] = f.yRot();
            pitches[i] = f.xRot();
        }
        return new RewindPathPayload(xs, ys, zs, yaws, pitches);
    }

    /**
     * Start a rewind for {@code user}, rewinding its body and the world around it.
     *
     * @param paradox if true, show the paradox effect and land with at least 6 health and no fire.
     * @param keep optional item restored to the user's inventory after the rewind.
     * @return false if a rewind is already running or there is not enough history.
     */
    public static boolean start(ServerPlayer user, int ticksBack, int duration, double radius, boolean paradox, ItemStack keep, Runnable afterInventoryRestore) {
        if (active != null) {
            return false;
        }
        WorldRecorder.Track userTrack = WorldRecorder.track(user.getUUID());
        // Need a little recorded history to glide back through.
        if (userTrack == null || userTrack.frames.size() < 10) {
            return false;
        }
        ServerLevel level = user.serverLevel();

        Session s = new Session();
        s.level = level;
        s.user = user;
        s.userTrack = userTrack;
        s.paradox = paradox;
        s.keep = keep == null ? null : keep.copy();
        s.afterInventoryRestore = afterInventoryRestore;
        s.startTick = WorldRecorder.now();
        // Never rewind past the oldest recorded frame of the user.
        s.targetTick = Math.max(s.startTick - ticksBack, userTrack.frames.peekFirst().tick());
        s.duration = duration;

        Vec3 center = user.position();
        // ofSize takes full widths, hence radius times two on each axis.
        AABB area = AABB.ofSize(center, radius * 2, radius * 2, radius * 2);
        // Freeze everything alive in the area and remember the graves of what died after the
        // target tick (and already existed then).
        for (WorldRecorder.Track track : WorldRecorder.tracksNear(level, area)) {
            Entity e = level.getEntity(track.id);
            if (e instanceof Player) {
                continue; // players are not rewound as actors
            }
            if (e != null && !e.isRemoved()) {
                s.actors.add(new Actor(e, track, EntityFreezer.freeze(e)));
            } else if (track.grave != null && track.goneTick > s.targetTick
                    && (!track.born || s.targetTick >= track.firstTick)) {
                s.graves.add(track);
            }
        }
        s.changes = WorldRecorder.takeBlockChanges(level, center, radius, s.targetTick);
        if (Chronocraft.platform().canSendPath(user)) {
            RewindPathPayload path = buildPath(s);
            Chronocraft.platform().sendPath(user, path);
            s.clientGlides = true;
        }

        // Keep the user invulnerable while the rewind runs.
        s.userWasInvulnerable = user.isInvulnerable();
        user.setInvulnerable(true);

        // Recording is paused so the replay's own moves and block restores are not recorded as new
        // history.
        WorldRecorder.setPaused(true);
        active = s;

        // Pitch falls as the rewind lengthens: duration 31 gives 1.0, 20 gives 1.2 (clamped), 80
        // gives 0.5 (clamped).
        float pitch = Math.max(0.5f, Math.min(1.2f, 31f / duration));
        // When the client glides, the user is passed as the excluded player, so the user does not
        // hear this world sound.
        level.playSound(s.clientGlides ? user : null, center.x, center.y, center.z,
                ModSounds.REWIND, SoundSource.PLAYERS, 2.0f, pitch);
        TimeFxPayload.sendNear(level, new TimeFxPayload(paradox ? TimeFxPayload.PARADOX : TimeFxPayload.REWIND,
                duration, center, radius));
        return true;
    }

    /** Call once per server tick. */
    public static void tick(MinecraftServer server) {
        Session s = active;
        if (s == null) {
            return;
        }
        // Finish must still run here so invulnerability is restored and the recorder is unpaused.
        if (s.user.isRemoved() || s.user.serverLevel() != s.level) {
            finish(s); // user left or changed dimension mid-rewind: settle immediately
            return;
        }

        s.elapsed++;
        int t = tickAt(s, s.elapsed);

        // Restore blocks whose change lies after the current rewind tick.
        while (s.nextChange < s.changes.size() && s.changes.get(s.nextChange).tick() > t) {
            restoreBlock(s.level, s.changes.get(s.nextChange));
            s.nextChange++;
        }

        WorldRecorder.Frame uf = s.userTrack.frameAt(t);
        if (uf == null) {
            finish(s); // no recorded frame of the user at this tick
            return;
        }
        if (!s.clientGlides) {
            s.user.teleportTo(s.level, uf.x(), uf.y(), uf.z(), Set.of(), uf.yRot(), uf.xRot());
            s.user.setDeltaMovement(Vec3.ZERO);
        }
        // The glide must not build up fall damage.
        s.user.resetFallDistance();

        // Resurrect any grave whose death lies after this moment in the rewind.
        for (WorldRecorder.Track grave : new ArrayList<>(s.graves)) {
            if (t < grave.goneTick) {
                s.graves.remove(grave);
                resurrect(s, grave, t);
            }
        }

        for (Actor a : new ArrayList<>(s.actors)) {
            Entity e = a.entity();
            if (e.isRemoved()) {
                continue;
            }
            // A born entity reached before its first tick is discarded rather than moved.
            if (a.track().born && t < a.track().firstTick) {
                // Did not exist yet at this moment: reverses into nothing.
                ServerFx.unmake(s.level, e);
                e.discard();
                continue;
            }
            WorldRecorder.Frame f = a.track().frameAt(t);
            if (f == null) {
                continue; // no frame recorded for this tick
            }
            applyFrame(e, f);
            if (s.elapsed % 3 == 0) {
                ServerFx.afterimage(s.level, e);
            }
        }

        if (s.elapsed >= s.duration) {
            finish(s);
        }
    }

    /** Moves an entity to a recorded frame. */
    private static void applyFrame(Entity e, WorldRecorder.Frame f) {
        e.moveTo(f.x(), f.y(), f.z(), f.yRot(), f.xRot());
        if (e instanceof LivingEntity living) {
            living.setYHeadRot(f.headRot());
            // A dying entity whose frame still has health comes back to life.
            if (living.isDeadOrDying() && f.health() > 0) {
                living.setHealth(f.health());
                living.deathTime = 0;
            }
        }
        e.setDeltaMovement(Vec3.ZERO);
        e.hurtMarked = true;
        if (e instanceof ItemEntity item && f.item() != null) {
            item.setItem(f.item().copy()); // dropped items replay their recorded stack
        }
    }

    /** Rebuilds a dead body as a frozen entity and gives it the rewound life back. */
    private static void resurrect(Session s, WorldRecorder.Track grave, int t) {
        // The saved body is rebuilt from its stored data; the identity function adds no passengers
        // to the level.
        Entity e = EntityType.loadEntityRecursive(grave.grave, s.level, entity -> entity);
        if (e == null) {
            return; // the body could not be rebuilt; the death simply happened
        }
        WorldRecorder.Frame f = grave.frameAt(t);
        if (f != null) {
            e.moveTo(f.x(), f.y(), f.z(), f.yRot(), f.xRot());
        }
        if (e instanceof LivingEntity living) {
            // At least one health, so the body is alive.
            living.setHealth(Math.max(1, f == null ? 0 : f.health()));
            living.deathTime = 0;
            living.hurtTime = 0;
        }
        e.clearFire();
        if (!s.level.addFreshEntity(e)) {
            return; // the level refused the entity and the death stays
        }
        // Clearing grave and goneTick prevents this track from being resurrected again.
        grave.grave = null;
        grave.goneTick = -1;
        s.actors.add(new Actor(e, grave, EntityFreezer.freeze(e)));
        ServerFx.revive(s.level, e);
    }

    /** Puts one recorded block change back; the current block entity is cleared first. */
    private static void restoreBlock(ServerLevel level, WorldRecorder.BlockChange c) {
        // The block entity is cleared first so its contents are not dropped or kept when the state
        // is replaced.
        Clearable.tryClear(level.getBlockEntity(c.pos()));
        level.setBlock(c.pos(), c.oldState(), BLOCK_RESTORE_FLAGS);
        if (c.oldBlockEntity() != null) {
            BlockEntity be = level.getBlockEntity(c.pos());
            if (be != null) {
                be.loadWithComponents(c.oldBlockEntity(), level.registryAccess());
                be.setChanged();
                level.sendBlockUpdated(c.pos(), c.oldState(), c.oldState(), 3);
            }
        }
        if (level.getRandom().nextInt(2) == 0) {
            ServerFx.blockRestored(level, c.pos()); // particles on about half the blocks
        }
    }

    private static void finish(Session s) {
        // active is cleared first, so isActive and tick see no session while finish runs.
        active = null;
        lastUser = s.user.getUUID();
        lastEndTick = WorldRecorder.now();
        int target = s.targetTick;

        // Put any blocks that changed since the landing point back.
        while (s.nextChange < s.changes.size()) {
            restoreBlock(s.level, s.changes.get(s.nextChange++));
        }

        // Resurrect the graves not yet reached during the glide.
        for (WorldRecorder.Track grave : s.graves) {
            resurrect(s, grave, target);
        }

        for (Actor a : s.actors) {
            Entity e = a.entity();
            // Frames after the landing point are dropped so the next recording continues from the
            // rewound state.
            a.track().truncateAfter(target); // drop the frames after the landing point
            if (e.isRemoved()) {
                continue;
            }
            if (a.track().born && target < a.track().firstTick) {
                e.discard(); // did not exist at the landing point
                continue;
            }
            WorldRecorder.Frame f = a.track().frameAt(target);
            if (f == null) {
                if (a.frozenByUs()) {
                    EntityFreezer.release(e, Vec3.ZERO);
                }
                continue;
            }
            applyFrame(e, f);
            // Health is written for any living actor, not only dying ones, so damage taken after
            // the target is undone.
            if (e instanceof LivingEntity living && f.health() > 0) {
                living.setHealth(f.health()); // restore the recorded health
            }
            e.setRemainingFireTicks(f.fireTicks());
            if (a.frozenByUs()) {
                EntityFreezer.release(e, Vec3.ZERO);
            }
        }

        ServerPlayer user = s.user;
        WorldRecorder.Frame uf = s.userTrack.frameAt(target);
        s.userTrack.truncateAfter(target); // drop the user's frames after the landing point
        // The landing is skipped if the user left or switched dimension, but invulnerability and
        // pausing are still undone below.
        if (uf != null && !user.isRemoved() && user.serverLevel() == s.level) {
            user.teleportTo(s.level, uf.x(), uf.y(), uf.z(), Set.of(), uf.yRot(), uf.xRot());
            user.setDeltaMovement(Vec3.ZERO);
            user.hurtMarked = true; // sync the velocity change to the client
            user.resetFallDistance();
            // Health never drops below the current value; a paradox lands with at least 6.
            float health = s.paradox ? Math.max(uf.health(), 6.0f) : Math.max(user.getHealth(), uf.health());
            user.setHealth(Math.min(health, user.getMaxHealth()));
            user.getFoodData().setFoodLevel(Math.max(user.getFoodData().getFoodLevel(), uf.food()));
            user.getFoodData().setSaturation(Math.max(user.getFoodData().getSaturationLevel(), uf.saturation()));
            if (s.paradox) {
                user.clearFire();
            } else {
                user.setRemainingFireTicks(uf.fireTicks());
            }
            List<ItemStack> items = WorldRecorder.takeInventoryAt(user.getUUID(), target);
            if (items != null) {
                // Restore the recorded inventory, then make sure the kept item is present.
                Inventory inventory = user.getInventory();
                // Slots past the recorded list keep their current items; extra recorded slots
                // beyond the inventory size are ignored.
                for (int i = 0; i < items.size() && i < inventory.getContainerSize(); i++) {
                    inventory.setItem(i, items.get(i).copy());
                }
                // The kept item goes back only if no stack of the same item is present; a full
                // inventory drops it at the user.
                if (s.keep != null && !contains(inventory, s.keep) && !inventory.add(s.keep.copy())) {
                    user.drop(s.keep.copy(), false);
                }
                if (s.afterInventoryRestore != null) {
                    s.afterInventoryRestore.run();
                }
            }
            ServerFx.finale(s.level, uf.x(), uf.y(), uf.z());
        }
        user.setInvulnerable(s.userWasInvulnerable);
        WorldRecorder.setPaused(false);
    }

    /** Same-item presence, not exact NBT equality. */
    private static boolean contains(Inventory inventory, ItemStack stack) {
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (inventory.getItem(i).is(stack.getItem())) {
                return true;
            }
        }
        return false;
    }

    private RewindManager() {
    }
}
