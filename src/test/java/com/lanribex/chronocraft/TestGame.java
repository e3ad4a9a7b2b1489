package com.lanribex.chronocraft;

import com.lanribex.chronocraft.block.ModBlocks;
import com.lanribex.chronocraft.entity.ModEntities;
import com.lanribex.chronocraft.item.ModItems;
import com.lanribex.chronocraft.item.TimeMasterArmor;
import com.lanribex.chronocraft.network.RewindPathPayload;
import com.lanribex.chronocraft.network.TimeFxPayload;
import com.lanribex.chronocraft.platform.Platform;
import com.lanribex.chronocraft.platform.Registrar;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

import standin.HostEvents;

/**
 * One stand-in game with the mod registered and its events wired as a loader does, and a platform
 * that records what would be sent. Until a loader start compiles, this stands where it would.
 */
public final class TestGame implements Platform {
    public final List<TimeFxPayload> timeFx = new ArrayList<>();
    public final List<RewindPathPayload> paths = new ArrayList<>();
    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;

    public TestGame() {
        Chronocraft.init(this);
        ModSounds.register(registrar(BuiltInRegistries.SOUND_EVENT));
        ModParticles.register(registrar(BuiltInRegistries.PARTICLE_TYPE));
        ModEffects.register(registrar(BuiltInRegistries.MOB_EFFECT));
        ModBlocks.register(registrar(BuiltInRegistries.BLOCK));
        TimeMasterArmor.registerMaterial(registrar(BuiltInRegistries.ARMOR_MATERIAL));
        ModItems.register(registrar(BuiltInRegistries.ITEM));
        ModEntities.register(registrar(BuiltInRegistries.ENTITY_TYPE));
        ModEntities.attributes((type, builder) -> DefaultAttributes.register(type, builder.build()));
        HostEvents.SERVER_TICK_END.add(ChronoEvents::serverTickEnd);
        HostEvents.ENTITY_LOAD.add(ChronoEvents::entityLoad);
        HostEvents.ENTITY_UNLOAD.add(ChronoEvents::entityUnload);
        HostEvents.ALLOW_DAMAGE.add(ChronoEvents::allowDamage);
        HostEvents.ALLOW_DEATH.add((entity, source, amount) -> ChronoEvents.allowDeath(entity));
        server = new MinecraftServer(1);
        level = server.overworld();
        ChronoEvents.serverStarted(server);
        player = join("Tester", 0.5, 0.5);
    }

    private static <T> Registrar<T> registrar(Registry<T> registry) {
        return new Registrar<>() {
            @Override
            public <V extends T> V register(String path, V value) {
                return Registry.register(registry, Chronocraft.id(path), value);
            }
        };
    }

    /** A player joins the overworld, standing on the ground at x, z. */
    public ServerPlayer join(String name, double x, double z) {
        ServerPlayer joined = new ServerPlayer(server, level, name);
        joined.moveTo(x, -60, z, 0, 0);
        server.getPlayerList().placeNewPlayer(joined);
        ChronoEvents.playerJoined(joined);
        return joined;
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
