package com.lanribex.chronocraft;

import com.lanribex.chronocraft.block.ModBlocks;
import com.lanribex.chronocraft.network.RewindPathPayload;
import com.lanribex.chronocraft.network.TimeFxPayload;
import com.lanribex.chronocraft.platform.Platform;
import com.lanribex.chronocraft.platform.Registrar;
import com.lanribex.chronocraft.time.EntityFreezer;
import com.lanribex.chronocraft.time.RewindManager;
import com.lanribex.chronocraft.time.StasisManager;
import com.lanribex.chronocraft.time.WorldRecorder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import standin.HostEvents;

/**
 * One stand-in game with the time core wired as a loader wires it, and a platform that records
 * what would be sent. Until a loader start compiles, this stands where its events would.
 */
public final class TestGame implements Platform {
    public final List<TimeFxPayload> timeFx = new ArrayList<>();
    public final List<RewindPathPayload> paths = new ArrayList<>();
    public final MinecraftServer server = new MinecraftServer(1);
    public final ServerLevel level = server.overworld();
    public final ServerPlayer player = new ServerPlayer(server, level, "Tester");

    public TestGame() {
        Chronocraft.init(this);
        ModSounds.register(registrar(BuiltInRegistries.SOUND_EVENT));
        ModParticles.register(registrar(BuiltInRegistries.PARTICLE_TYPE));
        ModEffects.register(registrar(BuiltInRegistries.MOB_EFFECT));
        ModBlocks.register(registrar(BuiltInRegistries.BLOCK));
        HostEvents.SERVER_TICK_END.add(s -> {
            WorldRecorder.record(s);
            RewindManager.tick(s);
            StasisManager.tick(s);
        });
        HostEvents.ENTITY_LOAD.add((e, l) -> EntityFreezer.onLoad(e));
        HostEvents.ENTITY_UNLOAD.add((e, l) -> {
            WorldRecorder.onEntityUnload(e, l);
            StasisManager.onEntityUnload(e);
        });
        WorldRecorder.serverStarted(server);
        player.moveTo(0.5, -60, 0.5, 0, 0);
        server.getPlayerList().placeNewPlayer(player);
    }

    private static <T> Registrar<T> registrar(Registry<T> registry) {
        return new Registrar<>() {
            @Override
            public <V extends T> V register(String path, V value) {
                return Registry.register(registry, Chronocraft.id(path), value);
            }
        };
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
    }

    @Override
    public void sendTimeFx(ServerPlayer to, TimeFxPayload payload) {
        timeFx.add(payload);
    }

    @Override
    public boolean canSendPath(ServerPlayer to) {
        return true;
    }

    @Override
    public void sendPath(ServerPlayer to, RewindPathPayload payload) {
        paths.add(payload);
    }
}
