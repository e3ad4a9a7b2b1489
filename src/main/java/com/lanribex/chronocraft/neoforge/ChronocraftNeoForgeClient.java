/*
 * Registers the client-only pieces: a HUD layer, the armor model hook for the four time master
 * pieces, entity layers and renderers, seven tinted particle providers, and game-bus hooks for
 * client ticks, logout and world rendering. It also sets FieldGuideItem.opener so that item can
 * open ChronicleScreen. All of this is set up by one call to init from the main mod constructor.
 */
package com.lanribex.chronocraft.neoforge;

import com.lanribex.chronocraft.Chronocraft;
import com.lanribex.chronocraft.ModParticles;
import com.lanribex.chronocraft.client.ChronicleScreen;
import com.lanribex.chronocraft.client.ChronoParticle;
import com.lanribex.chronocraft.client.TimeFxClient;
import com.lanribex.chronocraft.client.TimeFxRenderer;
import com.lanribex.chronocraft.client.entity.ShatteredClient;
import com.lanribex.chronocraft.client.entity.TimeMasterArmorModels;
import com.lanribex.chronocraft.item.FieldGuideItem;
import com.lanribex.chronocraft.item.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Client-side wiring, invoked from the main mod class on the client distribution. */
final class ChronocraftNeoForgeClient {

    /**
     * Listeners on modBus run during mod loading, while those on NeoForge.EVENT_BUS keep running
     * on each tick, logout or frame for the rest of the session.
     */
    static void init(IEventBus modBus) {
        // registerAboveAll draws the time_fx layer after every vanilla HUD layer, so it appears on
        // top of them.
        modBus.addListener(RegisterGuiLayersEvent.class, e -> e.registerAboveAll(
                Chronocraft.id("time_fx"), TimeFxClient::renderHud));
        modBus.addListener(RegisterClientExtensionsEvent.class, e ->
                e.registerItem(new IClientItemExtensions() {
                    @Override
                    public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity,
                                                                   ItemStack stack,
                                                                   EquipmentSlot slot,
                                                                   HumanoidModel<?> original) {
                        // The incoming original model is ignored: the slot picks a model from
                        // TimeMasterArmorModels, and show sets it up for that slot before it is
                        // returned.
                        HumanoidModel<LivingEntity> model = TimeMasterArmorModels.forSlot(slot);
                        TimeMasterArmorModels.show(model, slot);
                        return model;
                    }
                },
                ModItems.TIME_MASTER_HELMET, ModItems.TIME_MASTER_CHESTPLATE,
                ModItems.TIME_MASTER_LEGGINGS, ModItems.TIME_MASTER_BOOTS));
        // Assigned only on the client, so the shared FieldGuideItem can open ChronicleScreen
        // without naming client classes itself.
        FieldGuideItem.opener = () -> Minecraft.getInstance().setScreen(new ChronicleScreen());

        modBus.addListener(EntityRenderersEvent.RegisterLayerDefinitions.class, e ->
                ShatteredClient.layers(e::registerLayerDefinition));
        modBus.addListener(EntityRenderersEvent.RegisterRenderers.class, e ->
                ShatteredClient.renderers(new ShatteredClient.RendererSink() {
                    public <T extends Entity> void accept(EntityType<? extends T> type,
                                                          EntityRendererProvider<T> provider) {
                        e.registerEntityRenderer(type, provider);
                    }
                }));
        modBus.addListener(RegisterParticleProvidersEvent.class, e -> {
            // Colors are red, green and blue fractions from 0 to 1; MOTE_GOLD, for example, is
            // full red with 0.82 green and 0.32 blue.
            particle(e, ModParticles.MOTE_GOLD, ChronoParticle.Style.MOTE, 1f, 0.82f, 0.32f);
            particle(e, ModParticles.MOTE_CYAN, ChronoParticle.Style.MOTE, 0.45f, 0.9f, 1f);
            particle(e, ModParticles.MOTE_VIOLET, ChronoParticle.Style.MOTE, 0.72f, 0.45f, 1f);
            particle(e, ModParticles.MOTE_ROSE, ChronoParticle.Style.MOTE, 1f, 0.47f, 0.8f);
            particle(e, ModParticles.MOTE_WHITE, ChronoParticle.Style.MOTE, 1f, 1f, 1f);
            particle(e, ModParticles.TWINKLE, ChronoParticle.Style.TWINKLE, 1f, 1f, 1f);
            particle(e, ModParticles.RUNE, ChronoParticle.Style.RUNE, 0.86f, 0.82f, 1f);
        });
        // After each client tick, TimeFxClient.tick runs with the Minecraft instance.
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class,
                e -> TimeFxClient.tick(Minecraft.getInstance()));
        // TimeFxClient.stop runs when the local player logs out.
        NeoForge.EVENT_BUS.addListener(ClientPlayerNetworkEvent.LoggingOut.class, e -> TimeFxClient.stop());
        NeoForge.EVENT_BUS.addListener(RenderLevelStageEvent.class, e -> {
            // RenderLevelStageEvent fires once for each stage, so checking for AFTER_PARTICLES
            // keeps TimeFxRenderer to one call per frame.
            if (e.getStage() == RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
                // A new PoseStack is made each frame. The camera position and partial tick let the
                // renderer place effects in world space between ticks.
                TimeFxRenderer.render(new PoseStack(), e.getCamera().getPosition(),
                        e.getPartialTick().getGameTimeDeltaPartialTick(false));
            }
        });
    }

    /**
     * Binds one particle type to a ChronoParticle.Provider with a fixed style and tint;
     * registerSpriteSet supplies the sprites loaded for that type.
     */
    private static void particle(RegisterParticleProvidersEvent e, SimpleParticleType type,
                                 ChronoParticle.Style style, float r, float g, float b) {
        e.registerSpriteSet(type,
                sprites -> new ChronoParticle.Provider(sprites, style, r, g, b));
    }

    private ChronocraftNeoForgeClient() {}
}
