// Stand-in for Minecraft's MinecraftServer: its levels, players, advancements, loot tables and tick counter.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;

import standin.HostEvents;
import standin.Resources;

public class MinecraftServer {
    private final long seed;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final ReloadableServerRegistries.Holder registries;
    private int tickCount;

    /**
     * A server with a superflat overworld and one level per data/<ns>/dimension/<path>.json, whose
     * flat generator layers (from y -64 up) make its ground; the seed makes every run repeat. The
     * loot tables are built here, each handed to the loaders' listeners first.
     */
    public MinecraftServer(long seed) {
        this.seed = seed;
        createLevel(Level.OVERWORLD, List.of(Blocks.BEDROCK.defaultBlockState(), Blocks.DIRT.defaultBlockState(),
                Blocks.DIRT.defaultBlockState(), Blocks.GRASS_BLOCK.defaultBlockState()));
        Resources.data("dimension").forEach((id, json) ->
                createLevel(ResourceKey.create(Registries.DIMENSION, id), layers(json)));
        Map<ResourceKey<LootTable>, LootTable> tables = new LinkedHashMap<>();
        List<ResourceKey<LootTable>> keys = new ArrayList<>(BuiltInLootTables.all());
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            keys.add(type.getDefaultLootTable());
        }
        for (ResourceKey<LootTable> key : keys) {
            // Every table starts empty and gets entries only from the modify listeners, whereas
            // Minecraft reads each table's pools from data.
            LootTable.Builder builder = LootTable.lootTable();
            HostEvents.LOOT_MODIFY.forEach(l -> l.accept(key, builder));
            LootTable table = builder.build();
            HostEvents.LOOT_LOADED.forEach(l -> l.accept(key, table));
            tables.put(key, table);
        }
        registries = new ReloadableServerRegistries.Holder(tables);
    }

    private static List<BlockState> layers(JsonObject dimension) {
        List<BlockState> layers = new ArrayList<>();
        JsonObject settings = dimension.getAsJsonObject("generator").getAsJsonObject("settings");
        if (settings != null && settings.has("layers")) {
            for (JsonElement layer : settings.getAsJsonArray("layers")) {
                BlockState state = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(
                        layer.getAsJsonObject().get("block").getAsString())).defaultBlockState();
                for (int i = 0; i < layer.getAsJsonObject().get("height").getAsInt(); i++) {
                    layers.add(state);
                }
            }
        }
        return layers;
    }

    private ServerLevel createLevel(ResourceKey<Level> dimension, List<BlockState> layers) {
        // Unlike Minecraft, where every level shares the world seed, each level gets the seed plus
        // the count of levels made before it: the overworld gets the seed, the first data
        // dimension the seed + 1.
        ServerLevel level = new ServerLevel(this, dimension, layers, seed + levels.size());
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

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return registries;
    }

    public int getTickCount() {
        return tickCount;
    }

    /** Stopping, every player leaving, then stopped. */
    public void stopServer() {
        HostEvents.SERVER_STOPPING.forEach(l -> l.accept(this));
        // Nothing is saved here, unlike Minecraft, which saves players and levels when it stops.
        for (var player : List.copyOf(playerList.getPlayers())) {
            playerList.remove(player);
        }
        HostEvents.SERVER_STOPPED.forEach(l -> l.accept(this));
    }

    /** One tick: the counter, every level, then the end-of-tick listeners. */
    public void tickServer() {
        tickCount++;
        HostEvents.SERVER_TICK_START.forEach(l -> l.accept(this));
        for (ServerLevel level : levels.values()) {
            level.tick();
        }
        HostEvents.SERVER_TICK_END.forEach(l -> l.accept(this));
    }
}
