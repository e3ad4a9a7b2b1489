// The stand-in's own glue: the Forge loader: reads mods.toml, constructs the @Mod class, posts the registration events and bridges the host's events to Forge's.
package standin;

import net.minecraft.world.InteractionResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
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
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;

final class ForgeStart {
    private ForgeStart() {
    }

    /** The game's events reach Forge's bus; the mod is constructed; then each registry fills, then attributes. */
    static void boot(boolean client) throws ReflectiveOperationException {
        FMLEnvironment.dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        IEventBus bus = MinecraftForge.EVENT_BUS;
        HostEvents.SERVER_STARTED.add(s -> bus.post(new ServerStartedEvent(s)));
        HostEvents.SERVER_STOPPING.add(s -> bus.post(new ServerStoppingEvent(s)));
        HostEvents.SERVER_STOPPED.add(s -> bus.post(new ServerStoppedEvent(s)));
        HostEvents.SERVER_TICK_START.add(s -> bus.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, s)));
        HostEvents.SERVER_TICK_END.add(s -> bus.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, s)));
        HostEvents.ENTITY_LOAD.add((e, l) -> bus.post(new EntityJoinLevelEvent(e, l)));
        HostEvents.ENTITY_UNLOAD.add((e, l) -> bus.post(new EntityLeaveLevelEvent(e, l)));
        HostEvents.ALLOW_DAMAGE.add((e, s, a) -> !bus.post(new LivingAttackEvent(e, s, a)).isCanceled());
        HostEvents.ALLOW_DEATH.add((e, s, a) -> !bus.post(new LivingDeathEvent(e, s)).isCanceled());
        // A cancelled right click always answers FAIL and an uncancelled one PASS. Forge instead
        // returns the event's cancellation result, which is PASS unless a listener sets it. The
        // hand and the clicked face are not passed to the event here.
        HostEvents.USE_BLOCK.add((p, l, h, hit) -> bus.post(new PlayerInteractEvent.RightClickBlock(p, hit.getBlockPos()))
                .isCanceled() ? InteractionResult.FAIL : InteractionResult.PASS);
        HostEvents.LOOT_LOADED.add((key, table) -> bus.post(new LootTableLoadEvent(key.location(), table)));
        HostEvents.PLAYER_JOIN.add(h -> bus.post(new PlayerEvent.PlayerLoggedInEvent(h.getPlayer())));
        HostEvents.PLAYER_LEAVE.add(h -> bus.post(new PlayerEvent.PlayerLoggedOutEvent(h.getPlayer())));
        // Only the new player reaches the event, and the old player and the alive flag are
        // dropped. Forge's respawn event also tells whether the player came back from the End.
        HostEvents.PLAYER_RESPAWN.add((o, n, alive) -> bus.post(new PlayerEvent.PlayerRespawnEvent(n)));
        NeoForgeStart.modClass("META-INF/mods.toml", "Lnet/minecraftforge/fml/common/Mod;").getConstructor().newInstance();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (int i = 0; i < NeoForgeStart.ORDER.size(); i++) {
            modBus.post(new RegisterEvent(NeoForgeStart.ORDER.get(i), NeoForgeStart.REGISTRIES.get(i)));
        }
        modBus.post(new EntityAttributeCreationEvent());
    }

    /** The client's registration events on the mod bus; its tick, logout and level-render events on the game bus. */
    static void bootClient() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.post(new RegisterGuiOverlaysEvent());
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterParticleProvidersEvent());
        IEventBus bus = MinecraftForge.EVENT_BUS;
        ClientHooks.TICK_START.add(mc -> bus.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START)));
        ClientHooks.TICK_END.add(mc -> bus.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END)));
        ClientHooks.DISCONNECT.add(mc -> bus.post(new ClientPlayerNetworkEvent.LoggingOut()));
        ClientHooks.AFTER_TRANSLUCENT.add((poses, camera, delta) -> {
            float partial = delta.getGameTimeDeltaPartialTick(false);
            bus.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, poses, camera, partial));
            bus.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, poses, camera, partial));
        });
    }
}
