/*
 * Plugs Chronocraft's loader-neutral code into Fabric on the common side. It first hands
 * Chronocraft a Platform whose methods send the two custom payloads through Fabric networking. It
 * then registers sounds, particles, effects, blocks, armor material, items, entities and a
 * creative tab, and declares both payloads as server-to-client. Last, it forwards Fabric
 * lifecycle, tick, entity, connection, block-use, damage, death and loot events to ChronoEvents,
 * so the game logic never calls Fabric APIs directly.
 */
package com.lanribex.chronocraft.fabric;

import com.lanribex.chronocraft.ChronoEvents;
import com.lanribex.chronocraft.Chronocraft;
import com.lanribex.chronocraft.ModEffects;
import com.lanribex.chronocraft.ModLoot;
import com.lanribex.chronocraft.ModParticles;
import com.lanribex.chronocraft.ModSounds;
import com.lanribex.chronocraft.block.ModBlocks;
import com.lanribex.chronocraft.entity.ModEntities;
import com.lanribex.chronocraft.item.ModItems;
import com.lanribex.chronocraft.item.TimeMasterArmor;
import com.lanribex.chronocraft.network.RewindPathPayload;
import com.lanribex.chronocraft.network.TimeFxPayload;
import com.lanribex.chronocraft.platform.Platform;
import com.lanribex.chronocraft.platform.Registrar;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;

public class ChronocraftFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // The Platform goes in before any content is registered. sendTimeFx quietly drops the
        // packet when the client has not registered that channel. sendPath does no such check, so
        // canSendPath is the gate callers have for it.
        Chronocraft.init(new Platform() {
            @Override public void sendTimeFx(ServerPlayer player, TimeFxPayload payload) {
                if (ServerPlayNetworking.canSend(player, TimeFxPayload.TYPE)) ServerPlayNetworking.send(player, payload);
            }
            @Override public boolean canSendPath(ServerPlayer player) {
                return ServerPlayNetworking.canSend(player, RewindPathPayload.TYPE);
            }
            @Override public void sendPath(ServerPlayer player, RewindPathPayload payload) {
                ServerPlayNetworking.send(player, payload);
            }
        });

        // Content
        ModSounds.register(registrar(BuiltInRegistries.SOUND_EVENT));
        // Each mod class receives a registrar bound to one vanilla registry and can only add
        // entries to that registry.
        ModParticles.register(registrar(BuiltInRegistries.PARTICLE_TYPE));
        ModEffects.register(registrar(BuiltInRegistries.MOB_EFFECT));
        ModBlocks.register(registrar(BuiltInRegistries.BLOCK));
        TimeMasterArmor.registerMaterial(registrar(BuiltInRegistries.ARMOR_MATERIAL));
        ModItems.register(registrar(BuiltInRegistries.ITEM));
        ModEntities.register(registrar(BuiltInRegistries.ENTITY_TYPE));
        // The attribute hook is handed over only after entity types are registered, because
        // attributes are keyed by the EntityType objects created on the line above.
        ModEntities.attributes(FabricDefaultAttributeRegistry::register);
        // The tab bypasses the registrar and calls Registry.register directly, using Fabric's item
        // group builder filled in by ModItems.
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, Chronocraft.id("chronocraft"), ModItems.buildTab(FabricItemGroup.builder()));

        // Fabric needs each payload type registered with its codec before send or canSend can use
        // it; these play-phase registrations make the Platform calls above work.
        PayloadTypeRegistry.playS2C().register(TimeFxPayload.TYPE, TimeFxPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(RewindPathPayload.TYPE, RewindPathPayload.CODEC);

        ServerLifecycleEvents.SERVER_STARTED.register(ChronoEvents::serverStarted);
        ServerLifecycleEvents.SERVER_STOPPING.register(ChronoEvents::serverStopping);
        ServerLifecycleEvents.SERVER_STOPPED.register(ChronoEvents::serverStopped);
        ServerTickEvents.END_SERVER_TICK.register(ChronoEvents::serverTickEnd);
        ServerEntityEvents.ENTITY_LOAD.register(ChronoEvents::entityLoad);
        ServerEntityEvents.ENTITY_UNLOAD.register(ChronoEvents::entityUnload);
        // The disconnect event supplies a network handler, not a player, so the player is taken
        // from the handler.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                ChronoEvents.playerLeft(handler.getPlayer()));
        // Only the new player object is forwarded; the old entity and the alive flag are dropped.
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) ->
                ChronoEvents.playerRespawned(newPlayer));
        // This callback fires on both client and server, and only server levels are passed on.
        // Returning PASS always lets vanilla and other handlers process the click, so ChronoEvents
        // can observe block use here but cannot cancel it.
        UseBlockCallback.EVENT.register((player, level, hand, hit) -> {
            if (level instanceof ServerLevel serverLevel)
                ChronoEvents.useBlock(serverLevel, hit.getBlockPos());
            return InteractionResult.PASS;
        });
        // The boolean from allowDeath decides the outcome; false cancels the death. The damage
        // source and amount are not passed on.
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, amount) ->
                ChronoEvents.allowDeath(entity));
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(ChronoEvents::allowDamage);
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                ChronoEvents.playerJoined(handler.getPlayer()));
        // Only tables that come from built-in sources get the extra pool, not datapack
        // replacements. ModLoot returns null for any table it does not extend, and that table is
        // left untouched.
        LootTableEvents.MODIFY.register((key, table, source, registries) -> {
            if (source.isBuiltin()) {
                var pool = ModLoot.extraPool(key.location());
                if (pool != null) table.withPool(pool);
            }
        });
    }

    /**
     * The raw Registry cast lets a value of any subtype V of T pass through and come back typed as
     * V. Registering a Block subclass, for example, returns that subclass, so callers keep the
     * concrete type. The unchecked suppression covers that cast.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> Registrar<T> registrar(Registry<T> registry) {
        return new Registrar<>() {
            @Override public <V extends T> V register(String name, V value) {
                return (V) Registry.register((Registry) registry, Chronocraft.id(name), value);
            }
        };
    }
}
