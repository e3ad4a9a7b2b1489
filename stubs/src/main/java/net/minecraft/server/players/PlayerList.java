// Stand-in for Minecraft's PlayerList: the players on the server, their joining, leaving and respawning.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;

import standin.HostEvents;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /** What each player who left was, by UUID, as the player data files keep it. */
    private final Map<UUID, CompoundTag> playerData = new HashMap<>();
    /** Each player's advancement progress, by UUID, kept across leaving and respawning. */
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) {
            if (p.getUUID().equals(id)) {
                return p;
            }
        }
        return null;
    }

    public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
        return advancements.computeIfAbsent(player.getUUID(), id -> new PlayerAdvancements(player));
    }

    /** The player joins over the connection: listed, added to their level, then announced. */
    public void placeNewPlayer(Connection connection, ServerPlayer player) {
        CompoundTag saved = playerData.get(player.getUUID());
        if (saved != null) {
            player.load(saved);
        }
        ServerGamePacketListenerImpl handler = new ServerGamePacketListenerImpl(server, connection, player);
        players.add(player);
        player.serverLevel().addFreshEntity(player);
        HostEvents.PLAYER_JOIN.forEach(l -> l.accept(handler));
    }

    /** The player leaves: announced, then unlisted and taken out of their level. */
    public void remove(ServerPlayer player) {
        HostEvents.PLAYER_LEAVE.forEach(l -> l.accept(player.connection));
        // Kept only in memory here; Minecraft writes it to a file.
        playerData.put(player.getUUID(), player.saveWithoutId(new CompoundTag()));
        players.remove(player);
        player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
    }

    /** A new player object takes the old one's place at the world spawn, over the same connection. */
    public ServerPlayer respawn(ServerPlayer old, boolean alive) {
        ServerLevel level = server.overworld();
        ServerPlayer fresh = new ServerPlayer(server, level, old.getScoreboardName());
        new ServerGamePacketListenerImpl(server, old.connection.getConnection(), fresh);
        // Only tags carry over here, always to the world spawn; Minecraft copies more and uses a
        // set respawn point.
        old.getTags().forEach(fresh::addTag);
        players.set(players.indexOf(old), fresh);
        old.serverLevel().removeEntity(old);
        var spawn = level.getSharedSpawnPos();
        fresh.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0, 0);
        level.addFreshEntity(fresh);
        HostEvents.PLAYER_RESPAWN.forEach(l -> l.afterRespawn(old, fresh, alive));
        return fresh;
    }
}
