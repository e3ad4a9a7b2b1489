/*
 * Registers the client-only hooks on the mod bus and the game bus. These cover a HUD overlay, the
 * entity model layers and renderers, and seven tinted particle providers. They also install the
 * field-guide screen opener and route client ticks, level rendering and logout to TimeFxClient and
 * TimeFxRenderer. ChronocraftForge calls init once, and only on a physical client.
 */
package com.lanribex.chronocraft.forge;

import com.lanribex.chronocraft.ModParticles;
import com.lanribex.chronocraft.client.ChronicleScreen;
import com.lanribex.chronocraft.client.ChronoParticle;
import com.lanribex.chronocraft.client.TimeFxClient;
import com.lanribex.chronocraft.client.TimeFxRenderer;
import com.lanribex.chronocraft.client.entity.ShatteredClient;
import com.lanribex.chronocraft.item.FieldGuideItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;

/** Client-side Forge glue, kept off the shared common path that Forge also loads
 *  on a dedicated server. */
final class ChronocraftForgeClient {

    static void init(IEventBus modBus) {
        // The overlay is drawn above every vanilla HUD layer; width and height are not used, and
        // the HUD reads the partial tick from the client's own timer.
        modBus.addListener((RegisterGuiOverlaysEvent e) -> e.registerAboveAll("time_fx",
                (gui, g, partial, w, h) -> TimeFxClient.renderHud(g, Minecraft.getInstance().getTimer())));

        modBus.addListener((EntityRenderersEvent.RegisterLayerDefinitions e) ->
                ShatteredClient.layers(e::registerLayerDefinition));

        // The opener is assigned as soon as init runs, not inside an event, so it is set before
        // any event fires.
        FieldGuideItem.opener = () -> Minecraft.getInstance().setScreen(new ChronicleScreen());

        modBus.addListener((EntityRenderersEvent.RegisterRenderers e) ->
                ShatteredClient.renderers(new ShatteredClient.RendererSink() {
                    // This generic adapter passes each entity type and renderer provider straight
                    // to Forge, keeping the provider's entity type matched to the registered type.
                    @Override public <E extends Entity> void accept(
                            EntityType<? extends E> type, EntityRendererProvider<E> p) {
                        e.registerEntityRenderer(type, p);
                    }
                }));

        modBus.addListener((RegisterParticleProvidersEvent e) -> {
            // Each call ties a particle type to a drawing style and an RGB tint given as
            // fractions; gold, for example, is full red, 0.82 green and 0.32 blue. MOTE_WHITE and
            // TWINKLE share pure white and differ only in style.
            particle(e, ModParticles.MOTE_GOLD, ChronoParticle.Style.MOTE, 1.00f, 0.82f, 0.32f);
            particle(e, ModParticles.MOTE_CYAN, ChronoParticle.Style.MOTE, 0.45f, 0.90f, 1.00f);
            particle(e, ModParticles.MOTE_VIOLET, ChronoParticle.Style.MOTE, 0.72f, 0.45f, 1.00f);
            particle(e, ModParticles.MOTE_ROSE, ChronoParticle.Style.MOTE, 1.00f, 0.47f, 0.80f);
            particle(e, ModParticles.MOTE_WHITE, ChronoParticle.Style.MOTE, 1.00f, 1.00f, 1.00f);
            particle(e, ModParticles.TWINKLE, ChronoParticle.Style.TWINKLE, 1.00f, 1.00f, 1.00f);
            particle(e, ModParticles.RUNE, ChronoParticle.Style.RUNE, 0.86f, 0.82f, 1.00f);
        });

        MinecraftForge.EVENT_BUS.addListener((TickEvent.ClientTickEvent e) -> {
            // Only the END phase is forwarded, so TimeFxClient ticks once per client tick.
            if (e.phase == TickEvent.Phase.END) TimeFxClient.tick(Minecraft.getInstance());
        });
        // Disconnecting from a server calls TimeFxClient.stop().
        MinecraftForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut e) -> TimeFxClient.stop());

        MinecraftForge.EVENT_BUS.addListener((RenderLevelStageEvent e) -> {
            if (e.getStage() == RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
                // Effects are drawn after the particle stage, with the camera position and the
                // partial tick for smoothing between ticks.
                TimeFxRenderer.render(e.getPoseStack(), e.getCamera().getPosition(), e.getPartialTick());
            }
        });
    }

    private static void particle(RegisterParticleProvidersEvent e, SimpleParticleType type,
                                 ChronoParticle.Style style, float r, float g, float b) {
        // Forge supplies the sprite set for the type, and each provider built from it carries the
        // fixed style and tint.
        e.registerSpriteSet(type, sprites -> new ChronoParticle.Provider(sprites, style, r, g, b));
    }

    private ChronocraftForgeClient() {}
}
