/*
 * Connects the shared Chronocraft code to Forge. Forge constructs the class when it loads the mod,
 * and the constructor does all the wiring. It registers two server-to-client payloads on a network
 * channel and gives Chronocraft a Platform that sends them. It adapts every registry to the shared
 * Registrar interface and passes Forge game events to ChronoEvents, keeping only server-side
 * levels and players. When allowDamage or allowDeath returns false, the matching event is
 * cancelled. Client-only setup is handed to ChronocraftForgeClient, and only on a physical client.
 */
package com.lanribex.chronocraft.forge;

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

import java.util.Optional;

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
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Forge entry point. All shared logic is in {@link Chronocraft}; this
 * class binds it to Forge's registry, networking and event machinery.
 *
 * <p>The rewind packets ride on a {@link SimpleChannel}.
 */
@Mod("chronocraft")
public class ChronocraftForge {

    /**
     * Both sides accept a peer with this same version or a peer that lacks the channel entirely,
     * so players without the mod can still connect; this is why the sends below check
     * isRemotePresent.
     */
    private static final String PROTOCOL = "1";
    /**
     * The channel is static, so it exists before the constructor registers messages on it.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            Chronocraft.id("main"), () -> PROTOCOL,
            NetworkRegistry.acceptMissingOr(PROTOCOL),
            NetworkRegistry.acceptMissingOr(PROTOCOL));

    public ChronocraftForge() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // --- packets --------------------------------------------------------
        int id = 0;
        // Message ids come from registration order, 0 for TimeFxPayload and 1 for
        // RewindPathPayload; both sides run this same code, so reordering or inserting a message
        // changes the ids on the wire.
        CHANNEL.registerMessage(id++, TimeFxPayload.class,
                TimeFxPayload::encode, TimeFxPayload::decode,
                (payload, ctxSup) -> {
                    var ctx = ctxSup.get();
                    // The payload is decoded on the network thread, and enqueueWork moves the
                    // client work onto the main client thread; the packet is then marked handled
                    // so Forge does not treat it as unconsumed.
                    ctx.enqueueWork(() -> ClientBridge.handle(payload));
                    ctx.setPacketHandled(true);
                }, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, RewindPathPayload.class,
                RewindPathPayload::encode, RewindPathPayload::decode,
                (payload, ctxSup) -> {
                    var ctx = ctxSup.get();
                    ctx.enqueueWork(() -> ClientBridge.followPath(payload));
                    ctx.setPacketHandled(true);
                }, Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // --- platform adapter -----------------------------------------------
        Chronocraft.init(new Platform() {
            @Override
            public void sendTimeFx(ServerPlayer player, TimeFxPayload payload) {
                // Players whose client lacks the channel are skipped silently rather than being
                // sent a packet they cannot read.
                if (CHANNEL.isRemotePresent(player.connection.connection)) {
                    CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), payload);
                }
            }

            @Override
            public boolean canSendPath(ServerPlayer player) {
                // This exposes the same presence test separately for the path payload.
                return CHANNEL.isRemotePresent(player.connection.connection);
            }

            @Override
            public void sendPath(ServerPlayer player, RewindPathPayload payload) {
                // Unlike sendTimeFx, this method does no presence check of its own.
                CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), payload);
            }
        });

        // --- registries + creative tab --------------------------------------
        modBus.addListener((RegisterEvent event) -> {
            // RegisterEvent fires once per registry, and each event.register call runs its
            // consumer only for the matching key. Every adapter stores the value under the mod
            // namespace, so a path such as "x" becomes Chronocraft.id("x"). It then returns the
            // same instance so the calling holder can keep it.
            event.register(Registries.SOUND_EVENT, helper -> ModSounds.register(new Registrar<SoundEvent>() {
                @Override public <T extends SoundEvent> T register(String path, T value) {
                    helper.register(Chronocraft.id(path), value);
                    return value;
                }
            }));
            event.register(Registries.PARTICLE_TYPE, helper -> ModParticles.register(new Registrar<ParticleType<?>>() {
                @Override public <T extends ParticleType<?>> T register(String path, T value) {
                    helper.register(Chronocraft.id(path), value);
                    return value;
                }
            }));
            event.register(Registries.MOB_EFFECT, helper -> ModEffects.register(new Registrar<MobEffect>() {
                @Override public <T extends MobEffect> T register(String path, T value) {
                    helper.register(Chronocraft.id(path), value);
                    return value;
                }
            }));
            event.register(Registries.BLOCK, helper -> ModBlocks.register(new Registrar<Block>() {
                @Override public <T extends Block> T register(String path, T value) {
                    helper.register(Chronocraft.id(path), value);
                    return value;
                }
            }));
            // The armor material gets its own pass before items, as on NeoForge, so the armor
            // items can refer to it.
            event.register(Registries.ARMOR_MATERIAL, helper -> TimeMasterArmor.registerMaterial(new Registrar<ArmorMaterial>() {
                @Override public <T extends ArmorMaterial> T register(String path, T value) {
                    helper.register(Chronocraft.id(path), value);
                    return value;
                }
            }));
            event.register(Registries.ITEM, helper -> ModItems.register(new Registrar<Item>() {
                @Override public <T extends Item> T register(String path, T value) {
                    helper.register(Chronocraft.id(path), value);
                    return value;
                }
            }));
            event.register(Registries.ENTITY_TYPE, helper -> ModEntities.register(new Registrar<EntityType<?>>() {
                @Override public <T extends EntityType<?>> T register(String path, T value) {
                    helper.register(Chronocraft.id(path), value);
                    return value;
                }
            }));
            // The creative tab is registered under the same namespaced id as the mod, with its
            // contents supplied by ModItems.buildTab.
            event.register(Registries.CREATIVE_MODE_TAB, helper -> helper.register(
                    Chronocraft.id("chronocraft"), ModItems.buildTab(CreativeModeTab.builder())));
        });

        // --- entity attributes ----------------------------------------------
        modBus.addListener((EntityAttributeCreationEvent e) ->
                ModEntities.attributes(
                        (type, builder) -> e.put(type, builder.build())));

        // --- server gameplay ------------------------------------------------
        IEventBus bus = MinecraftForge.EVENT_BUS;
        bus.addListener((ServerStartedEvent e) -> ChronoEvents.serverStarted(e.getServer()));
        bus.addListener((ServerStoppingEvent e) -> ChronoEvents.serverStopping(e.getServer()));
        bus.addListener((ServerStoppedEvent e) -> ChronoEvents.serverStopped(e.getServer()));
        bus.addListener((TickEvent.ServerTickEvent e) -> {
            // The server tick event fires in both START and END phases; only END is forwarded, so
            // serverTickEnd runs once per tick, after the world has updated.
            if (e.phase == TickEvent.Phase.END) ChronoEvents.serverTickEnd(e.getServer());
        });
        bus.addListener((EntityJoinLevelEvent e) -> {
            // Join and leave events fire for client levels too, so only server levels reach
            // ChronoEvents.
            if (e.getLevel() instanceof ServerLevel sl) ChronoEvents.entityLoad(e.getEntity(), sl);
        });
        bus.addListener((EntityLeaveLevelEvent e) -> {
            if (e.getLevel() instanceof ServerLevel sl) ChronoEvents.entityUnload(e.getEntity(), sl);
        });
        bus.addListener((PlayerEvent.PlayerLoggedOutEvent e) -> {
            // The ServerPlayer check guards the cast, so only server players reach ChronoEvents.
            if (e.getEntity() instanceof ServerPlayer sp) ChronoEvents.playerLeft(sp);
        });
        bus.addListener((PlayerEvent.PlayerRespawnEvent e) -> {
            if (e.getEntity() instanceof ServerPlayer sp) ChronoEvents.playerRespawned(sp);
        });
        bus.addListener((PlayerInteractEvent.RightClickBlock e) -> {
            // Right-click fires on both logical sides; only the server side is forwarded, and the
            // event is never cancelled, so vanilla interaction still proceeds.
            if (e.getLevel() instanceof ServerLevel sl) ChronoEvents.useBlock(sl, e.getPos());
        });
        bus.addListener((LivingAttackEvent e) -> {
            // Cancelling LivingAttackEvent stops the attack before any damage is applied.
            if (!ChronoEvents.allowDamage(e.getEntity(), e.getSource(), e.getAmount())) {
                e.setCanceled(true);
            }
        });
        bus.addListener((PlayerEvent.PlayerLoggedInEvent e) -> {
            if (e.getEntity() instanceof ServerPlayer sp) ChronoEvents.playerJoined(sp);
        });
        bus.addListener((LivingDeathEvent e) -> {
            // A cancelled LivingDeathEvent stops the death from going ahead.
            if (!ChronoEvents.allowDeath(e.getEntity())) e.setCanceled(true);
        });
        bus.addListener((LootTableLoadEvent e) -> {
            // ModLoot returns null for tables it does not extend; otherwise one extra pool is
            // built and appended to the loaded table.
            LootPool.Builder pool = ModLoot.extraPool(e.getName());
            if (pool != null) e.getTable().addPool(pool.build());
        });

        // --- client-only ----------------------------------------------------
        if (FMLEnvironment.dist.isClient()) {
            // The dist check is for the physical client, so this also runs when a client hosts an
            // integrated server; on a dedicated server ChronocraftForgeClient is never called.
            ChronocraftForgeClient.init(modBus);
        }
    }
}
