// Stand-in for Minecraft's MinecraftServer: its levels, players and tick counter; ticks when asked.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

import standin.HostEvents;

public class MinecraftServer {
    private final long seed;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private int tickCount;

    /** A server with a flat overworld; the seed makes every run repeat. */
    public MinecraftServer(long seed) {
        this.seed = seed;
        createLevel(Level.OVERWORLD, true);
    }

    public ServerLevel createLevel(ResourceKey<Level> dimension, boolean flat) {
        ServerLevel level = new ServerLevel(this, dimension, flat, seed + levels.size());
        levels.put(dimension, level);
        return level;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public int getTickCount() {
        return tickCount;
    }

    /** One tick: the counter, every level, then the end-of-tick listeners. */
    public void tickServer() {
        tickCount++;
        for (ServerLevel level : levels.values()) {
            level.tick();
        }
        HostEvents.SERVER_TICK_END.forEach(l -> l.accept(this));
    }
}
