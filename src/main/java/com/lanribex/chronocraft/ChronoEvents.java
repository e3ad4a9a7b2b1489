package com.lanribex.chronocraft;

import com.lanribex.chronocraft.boss.Gearworks;
import com.lanribex.chronocraft.boss.UnmadeArena;
import com.lanribex.chronocraft.boss.UnmadeRift;
import com.lanribex.chronocraft.curse.Curse;
import com.lanribex.chronocraft.curse.ShatteredAdvancements;
import com.lanribex.chronocraft.item.GuideBook;
import com.lanribex.chronocraft.item.TimeMasterArmor;
import com.lanribex.chronocraft.time.EntityFreezer;
import com.lanribex.chronocraft.time.ParadoxHandler;
import com.lanribex.chronocraft.time.RewindManager;
import com.lanribex.chronocraft.time.StasisManager;
import com.lanribex.chronocraft.time.WorldRecorder;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * The single hub loader listeners call. Each event is forwarded here and
 * handed on to the systems that do the work.
 */
public final class ChronoEvents {

    /**
     * Static hub only; never instantiated.
     */
    private ChronoEvents() {}

    /** The server just finished starting - bring the world recorder online. */
    public static void serverStarted(MinecraftServer server) {
        WorldRecorder.serverStarted(server);
    }

    /** The server is stopping - stop any rewind and release everything held in stasis. */
    public static void serverStopping(MinecraftServer server) {
        // Rewind playback is stopped before stasis is released, so nothing released is still being
        // replayed during shutdown.
        RewindManager.serverStopping();
        StasisManager.releaseAll();
    }

    /** The server has fully stopped - shut the world recorder down. */
    public static void serverStopped(MinecraftServer server) {
        WorldRecorder.serverStopped();
    }

    /** Runs at the very end of every server tick. */
    public static void serverTickEnd(MinecraftServer server) {
        // Recording runs first, so this tick's history is captured before any of the playback and
        // boss steps below act on the world in the same tick.
        WorldRecorder.record(server);     // capture this tick's history
        RewindManager.tick(server);       // step any in-progress rewind playback
        StasisManager.tick(server);       // advance stasis
        Curse.tick(server);               // advance the curse
        UnmadeArena.tick(server);         // advance The Unmade Hour's arena
        Gearworks.tick(server);           // advance The Clockmaker's gearworks
        UnmadeRift.tick(server);          // manage the Unmade rift
        TimeMasterArmor.tick(server);     // advance the Time Master Armor bonuses
    }

    /** An entity is being added to a level (joins the world, or a chunk loads). */
    public static void entityLoad(Entity entity, ServerLevel level) {
        // Runs on chunk loads as well as fresh spawns, so the freezer sees entities that come back
        // from disk.
        EntityFreezer.onLoad(entity);
    }

    /** An entity is being removed from a level (leaves, or its chunk unloads). */
    public static void entityUnload(Entity entity, ServerLevel level) {
        // The recorder is told before the stasis manager, so both get the same entity and level
        // while it is still leaving.
        WorldRecorder.onEntityUnload(entity, level);
        StasisManager.onEntityUnload(entity);
    }

    /** A player disconnected - a Gearworks visit ends, and the recorder and the curse forget them. */
    public static void playerLeft(ServerPlayer player) {
        Gearworks.playerLeft(player);
        // Keyed by UUID, so a player who rejoins starts with no recorded history.
        WorldRecorder.forgetPlayer(player.getUUID());
        Curse.forget(player);
    }

    /** A player just respawned - the recorder forgets them. */
    public static void playerRespawned(ServerPlayer player) {
        // A respawn also drops recorded history, so nothing recorded before the death carries over
        // to the new body.
        WorldRecorder.forgetPlayer(player.getUUID());
    }

    /** A player used a block - let the world recorder know. */
    public static void useBlock(ServerLevel level, BlockPos pos) {
        WorldRecorder.onUseBlock(level, pos);
    }

    /** An entity is about to take damage - the Time Master Armor may void it. */
    public static boolean allowDamage(LivingEntity entity, DamageSource source, float amount) {
        // The armor's answer goes straight back to the loader; this hub adds no rule of its own.
        return TimeMasterArmor.allowDamage(entity, source, amount);
    }

    /** An entity is about to die - the paradox handler may cancel it. */
    public static boolean allowDeath(LivingEntity entity) {
        return ParadoxHandler.allowDeath(entity);
    }

    /** A player has just joined - hand them the Chrono-Guide once. */
    public static void playerJoined(ServerPlayer player) {
        // Runs on every join; giving the book only once is left to GuideBook.
        GuideBook.giveOnce(player);
        // Re-sync the curse advancements with the player's current curse.
        ShatteredAdvancements.curseChanged(player, Curse.get(player));
        // The arena is told after the curse advancements are synced.
        UnmadeArena.onJoin(player);
    }
}
