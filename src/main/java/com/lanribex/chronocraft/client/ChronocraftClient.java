/*
 * Client-side setup for the mod, run once when the client initializes. It registers tinted
 * particle providers and routes two server payloads to TimeFxClient. It also hooks TimeFxClient
 * into client ticks, disconnects and the HUD, and TimeFxRenderer into level rendering. It then
 * installs the armor renderer and the field guide's screen opener. Finally it pairs each entity
 * model layer with its geometry builder and each entity type with its renderer factory.
 */
package com.lanribex.chronocraft.client;

import com.lanribex.chronocraft.Chronocraft;
import com.lanribex.chronocraft.ModParticles;
import com.lanribex.chronocraft.client.entity.ParadoxTwinModel;
import com.lanribex.chronocraft.client.entity.ShatteredGeometry;
import com.lanribex.chronocraft.client.entity.ShatteredRenderers;
import com.lanribex.chronocraft.client.entity.TimeMasterArmorRenderer;
import com.lanribex.chronocraft.entity.ModEntities;
import com.lanribex.chronocraft.item.FieldGuideItem;
import com.lanribex.chronocraft.network.RewindPathPayload;
import com.lanribex.chronocraft.network.TimeFxPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.SimpleParticleType;

public class ChronocraftClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Each call pairs a particle type with a style and an RGB tint given as floats from 0 to
        // 1; the five MOTE types share one style and differ only in tint, e.g. gold is 1.0, 0.82,
        // 0.32.
        particle(ModParticles.MOTE_GOLD, ChronoParticle.Style.MOTE, 1.0f, 0.82f, 0.32f);
        particle(ModParticles.MOTE_CYAN, ChronoParticle.Style.MOTE, 0.45f, 0.9f, 1.0f);
        particle(ModParticles.MOTE_VIOLET, ChronoParticle.Style.MOTE, 0.72f, 0.45f, 1.0f);
        particle(ModParticles.MOTE_ROSE, ChronoParticle.Style.MOTE, 1.0f, 0.47f, 0.8f);
        particle(ModParticles.MOTE_WHITE, ChronoParticle.Style.MOTE, 1.0f, 1.0f, 1.0f);
        particle(ModParticles.TWINKLE, ChronoParticle.Style.TWINKLE, 1.0f, 1.0f, 1.0f);
        particle(ModParticles.RUNE, ChronoParticle.Style.RUNE, 0.86f, 0.82f, 1.0f);

        // The networking context is ignored; each handler receives only the decoded payload.
        ClientPlayNetworking.registerGlobalReceiver(TimeFxPayload.TYPE,
            (payload, context) -> TimeFxClient.handle(payload));

        ClientPlayNetworking.registerGlobalReceiver(RewindPathPayload.TYPE,
            (payload, context) -> TimeFxClient.followPath(payload));

        // TimeFxClient advances after every client tick and is told to stop when the client
        // disconnects from a server.
        ClientTickEvents.END_CLIENT_TICK.register(TimeFxClient::tick);
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> TimeFxClient.stop());

        // Running after translucent features lets the effects draw over translucent world geometry
        // already rendered in that frame.
        LevelRenderEvents.AFTER_TRANSLUCENT_FEATURES.register(TimeFxRenderer::render);
        // addLast places this HUD element after those already registered, so it draws over them.
        HudElementRegistry.addLast(Chronocraft.id("time_fx"), TimeFxClient::renderHud);

        // This call registers the armor's own two model layers as well as its renderer.
        TimeMasterArmorRenderer.register();

        // The item holds this as a static hook; each call creates a new ChronicleScreen and sets
        // it as the current screen.
        FieldGuideItem.opener = () -> Minecraft.getInstance().setScreen(new ChronicleScreen());

        // Each layer location is bound to the ShatteredGeometry method that builds its mesh; the
        // renderers registered next refer to these locations.
        ModelLayerRegistry.registerModelLayer(ShatteredRenderers.FLICKERMITE, ShatteredGeometry::flickermite);
        ModelLayerRegistry.registerModelLayer(ShatteredRenderers.STUTTERLING, ShatteredGeometry::stutterling);
        ModelLayerRegistry.registerModelLayer(ShatteredRenderers.TICKHOUND, ShatteredGeometry::tickhound);
        EntityRendererRegistry.register(ModEntities.FLICKERMITE, ShatteredRenderers.FlickermiteRenderer::new);
        EntityRendererRegistry.register(ModEntities.STUTTERLING, ShatteredRenderers.StutterlingRenderer::new);
        EntityRendererRegistry.register(ModEntities.TICKHOUND, ShatteredRenderers.TickhoundRenderer::new);

        ModelLayerRegistry.registerModelLayer(ShatteredRenderers.SANDWRAITH, ShatteredGeometry::sandwraith);
        ModelLayerRegistry.registerModelLayer(ShatteredRenderers.SANDWRAITH_SEGMENT, ShatteredGeometry::sandwraithSegment);
        ModelLayerRegistry.registerModelLayer(ShatteredRenderers.UNWOUND, ShatteredGeometry::unwound);
        ModelLayerRegistry.registerModelLayer(ShatteredRenderers.REWOUND, ShatteredGeometry::rewound);
        EntityRendererRegistry.register(ModEntities.SANDWRAITH, ShatteredRenderers.SandwraithRenderer::new);
        EntityRendererRegistry.register(ModEntities.UNWOUND, ShatteredRenderers.UnwoundRenderer::new);
        EntityRendererRegistry.register(ModEntities.REWOUND, ShatteredRenderers.RewoundRenderer::new);

        // The paradox twin gets two layers, a wide and a slim body, both built by
        // ParadoxTwinModel.
        ModelLayerRegistry.registerModelLayer(ShatteredRenderers.PARADOX_TWIN, ParadoxTwinModel::wide);
        ModelLayerRegistry.registerModelLayer(ShatteredRenderers.PARADOX_TWIN_SLIM, ParadoxTwinModel::slim);
        ModelLayerRegistry.registerModelLayer(ShatteredRenderers.STILLBORN_TITAN, ShatteredGeometry::stillbornTitan);
        EntityRendererRegistry.register(ModEntities.PARADOX_TWIN, ShatteredRenderers.ParadoxTwinRenderer::new);
        EntityRendererRegistry.register(ModEntities.STILLBORN_TITAN, ShatteredRenderers.StillbornTitanRenderer::new);

        ModelLayerRegistry.registerModelLayer(ShatteredRenderers.UNMADE_HOUR, ShatteredGeometry::unmadeHour);
        ModelLayerRegistry.registerModelLayer(ShatteredRenderers.UNMADE_SHARD, ShatteredGeometry::unmadeShard);
        EntityRendererRegistry.register(ModEntities.UNMADE_HOUR, ShatteredRenderers.UnmadeHourRenderer::new);
        EntityRendererRegistry.register(ModEntities.UNMADE_SHARD, ShatteredRenderers.UnmadeShardRenderer::new);

        ModelLayerRegistry.registerModelLayer(ShatteredRenderers.CLOCKMAKER, ShatteredGeometry::clockmaker);
        ModelLayerRegistry.registerModelLayer(ShatteredRenderers.PENDULUM, ShatteredGeometry::pendulum);
        EntityRendererRegistry.register(ModEntities.CLOCKMAKER, ShatteredRenderers.ClockmakerRenderer::new);
        EntityRendererRegistry.register(ModEntities.CLOCKMAKER_ECHO, ShatteredRenderers.ClockmakerEchoRenderer::new);
        EntityRendererRegistry.register(ModEntities.VERGE, ShatteredRenderers.VergeRenderer::new);
        EntityRendererRegistry.register(ModEntities.PENDULUM, ShatteredRenderers.PendulumRenderer::new);
    }

    /**
     * The lambda captures the style and tint, so every provider created for this type's sprite set
     * shares the same look.
     */
    private static void particle(SimpleParticleType type, ChronoParticle.Style style,
                                 float r, float g, float b) {
        ParticleProviderRegistry.getInstance().register(type,
                sprites -> new ChronoParticle.Provider(sprites, style, r, g, b));
    }
}
