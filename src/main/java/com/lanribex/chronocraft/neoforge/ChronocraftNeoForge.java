/*
 * Connects the loader-independent Chronocraft code to NeoForge. The constructor first hands
 * Chronocraft a Platform for sending the two custom payloads. It then adds listeners on the mod
 * bus for registry, attribute and payload registration, and on the game bus for server, entity,
 * player, damage, death and loot events. Each game listener forwards to ChronoEvents, filtering to
 * server-side levels or players, and turns a false answer from allowDamage or allowDeath into a
 * cancelled event. Client wiring is added last, and only on the physical client.
 */
package com.lanribex.chronocraft.neoforge;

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

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootPool;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.LootTableLoadEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/** NeoForge entry point. Wires the shared mod code into NeoForge's registries and events;
 *  client-only wiring lives in {@link ChronocraftNeoForgeClient}. */
@Mod("chronocraft")
public class ChronocraftNeoForge {

    public ChronocraftNeoForge(IEventBus modBus) {
        // Chronocraft.init receives the Platform before any listener is added, so the shared code
        // has a way to send payloads before any of the events below can fire.
        Chronocraft.init(new Platform() {
            @Override
            public void sendTimeFx(ServerPlayer player, TimeFxPayload payload) {
                // Both payloads are registered as optional, so a connected client may lack the
                // channel; the hasChannel check skips those players instead of sending to them.
                if (player.connection.hasChannel(payload)) {
                    PacketDistributor.sendToPlayer(player, payload);
                }
            }

            @Override
            public boolean canSendPath(ServerPlayer player) {
                // Reports whether the player's connection knows the rewind path payload type.
                // sendPath below does no such check itself, so this is the only channel test for
                // path payloads here.
                return player.connection.hasChannel(RewindPathPayload.TYPE);
            }

            @Override
            public void sendPath(ServerPlayer player, RewindPathPayload payload) {
                PacketDistributor.sendToPlayer(player, payload);
            }
        });

        // RegisterEvent fires once per registry, and each e.register callback runs only when the
        // event is for the matching registry key. The order of these calls therefore does not
        // decide the order in which registration happens.
        modBus.addListener(RegisterEvent.class, e -> {
            // Each Registrar adapter registers the object under the mod's namespace through
            // Chronocraft.id(path) and returns the same instance it was given, so the shared
            // register methods get back the object they passed in.
            e.register(Registries.SOUND_EVENT, helper -> ModSounds.register(new Registrar<SoundEvent>() {
                public <T extends SoundEvent> T register(String path, T sound) {
                    helper.register(Chronocraft.id(path), sound);
                    return sound;
                }
            }));
            e.register(Registries.PARTICLE_TYPE, helper -> ModParticles.register(new Registrar<ParticleType<?>>() {
                public <T extends ParticleType<?>> T register(String path, T particle) {
                    helper.register(Chronocraft.id(path), particle);
                    return particle;
                }
            }));
            e.register(Registries.MOB_EFFECT, helper -> ModEffects.register(new Registrar<MobEffect>() {
                public <T extends MobEffect> T register(String path, T effect) {
                    helper.register(Chronocraft.id(path), effect);
                    return effect;
                }
            }));
            e.register(Registries.BLOCK, helper -> ModBlocks.register(new Registrar<Block>() {
                public <T extends Block> T register(String path, T block) {
                    helper.register(Chronocraft.id(path), block);
                    return block;
                }
            }));
            // The diamond Registrar<> lets the compiler infer the type argument from the parameter
            // type of registerMaterial.
            e.register(Registries.ARMOR_MATERIAL,
                    helper -> TimeMasterArmor.registerMaterial(new Registrar<>() {
                public <T extends ArmorMaterial> T register(String path, T material) {
                    helper.register(Chronocraft.id(path), material);
                    return material;
                }
            }));
            e.register(Registries.ITEM, helper -> ModItems.register(new Registrar<>() {
                public <T extends Item> T register(String path, T item) {
                    helper.register(Chronocraft.id(path), item);
                    return item;
                }
            }));
            e.register(Registries.ENTITY_TYPE, helper -> ModEntities.register(new Registrar<EntityType<?>>() {
                public <T extends EntityType<?>> T register(String path, T type) {
                    helper.register(Chronocraft.id(path), type);
                    return type;
                }
            }));
            // The creative tab is registered directly under the id chronocraft, with ModItems
            // filling a fresh builder.
            e.register(Registries.CREATIVE_MODE_TAB,
                    helper -> helper.register(Chronocraft.id("chronocraft"),
                            ModItems.buildTab(CreativeModeTab.builder())));
        });
        // Builds each attribute builder that ModEntities reports and stores the built result for
        // its entity type.
        modBus.addListener(EntityAttributeCreationEvent.class, e ->
                ModEntities.attributes((type, builder) -> e.put(type, builder.build())));

        // Both payloads use protocol version 1, are optional so either side may lack them, and
        // travel server to client only. The handlers go through ClientBridge, whose method bodies
        // are the only place in this file that reaches TimeFxClient.
        modBus.addListener(RegisterPayloadHandlersEvent.class, e ->
                e.registrar("1").optional()
                        .playToClient(TimeFxPayload.TYPE, TimeFxPayload.CODEC,
                                (payload, ctx) -> ClientBridge.handle(payload))
                        .playToClient(RewindPathPayload.TYPE, RewindPathPayload.CODEC,
                                (payload, ctx) -> ClientBridge.followPath(payload)));

        // Server lifecycle events and the end-of-tick event pass the MinecraftServer straight to
        // ChronoEvents.
        NeoForge.EVENT_BUS.addListener(ServerStartedEvent.class, e -> ChronoEvents.serverStarted(e.getServer()));
        NeoForge.EVENT_BUS.addListener(ServerStoppingEvent.class, e -> ChronoEvents.serverStopping(e.getServer()));
        NeoForge.EVENT_BUS.addListener(ServerStoppedEvent.class, e -> ChronoEvents.serverStopped(e.getServer()));
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, e -> ChronoEvents.serverTickEnd(e.getServer()));
        // Join and leave events also fire for client levels; the ServerLevel pattern limits
        // ChronoEvents to entities in server-side levels.
        NeoForge.EVENT_BUS.addListener(EntityJoinLevelEvent.class, e -> {
            if (e.getLevel() instanceof ServerLevel level) ChronoEvents.entityLoad(e.getEntity(), level);
        });
        NeoForge.EVENT_BUS.addListener(EntityLeaveLevelEvent.class, e -> {
            if (e.getLevel() instanceof ServerLevel level) ChronoEvents.entityUnload(e.getEntity(), level);
        });
        // The instanceof ServerPlayer test narrows the event's player to the server type that
        // ChronoEvents takes, and ignores any other kind.
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedOutEvent.class, e -> {
            if (e.getEntity() instanceof ServerPlayer player) ChronoEvents.playerLeft(player);
        });
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerRespawnEvent.class, e -> {
            if (e.getEntity() instanceof ServerPlayer player) ChronoEvents.playerRespawned(player);
        });
        // Right-clicks on blocks are forwarded with the clicked position only for server levels;
        // this listener never cancels the event.
        NeoForge.EVENT_BUS.addListener(PlayerInteractEvent.RightClickBlock.class, e -> {
            if (e.getLevel() instanceof ServerLevel level) ChronoEvents.useBlock(level, e.getPos());
        });
        // ChronoEvents.allowDamage sees the target, damage source and amount before the damage
        // applies; a false result cancels the event so no damage is dealt.
        NeoForge.EVENT_BUS.addListener(LivingIncomingDamageEvent.class, e -> {
            if (!ChronoEvents.allowDamage(e.getEntity(), e.getSource(), e.getAmount())) {
                e.setCanceled(true);
            }
        });
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedInEvent.class, e -> {
            if (e.getEntity() instanceof ServerPlayer player) ChronoEvents.playerJoined(player);
        });
        // Cancelling LivingDeathEvent stops the entity from dying whenever allowDeath returns
        // false.
        NeoForge.EVENT_BUS.addListener(LivingDeathEvent.class, e -> {
            if (!ChronoEvents.allowDeath(e.getEntity())) e.setCanceled(true);
        });
        // add the mod's extra pool to loot tables that ModLoot picks out
        NeoForge.EVENT_BUS.addListener(LootTableLoadEvent.class, e -> {
            // ModLoot returns null for tables it leaves alone. Otherwise its pool is built and
            // appended as one more pool, and the table's existing pools stay as they are.
            LootPool.Builder pool = ModLoot.extraPool(e.getName());
            if (pool != null) e.getTable().addPool(pool.build());
        });

        // isClient is true on the physical client, which includes singleplayer's integrated
        // server, so a dedicated server never reaches ChronocraftNeoForgeClient.
        if (FMLEnvironment.dist.isClient()) {
            ChronocraftNeoForgeClient.init(modBus);
        }
    }
}
