/*
 * Sets up Chronocraft's client side on Fabric. It registers tinted particle providers for seven
 * particle types. It routes both server payloads, plus client tick, disconnect and HUD callbacks,
 * to TimeFxClient. It registers the Shattered entity's model layers and renderers and a two-pass
 * armor renderer for the four Time Master pieces. It also points FieldGuideItem's opener at
 * ChronicleScreen and draws TimeFxRenderer after translucent world geometry.
 */
package com.lanribex.chronocraft.fabric;

import com.lanribex.chronocraft.ModParticles;
import com.lanribex.chronocraft.client.ChronicleScreen;
import com.lanribex.chronocraft.client.ChronoParticle;
import com.lanribex.chronocraft.client.TimeFxClient;
import com.lanribex.chronocraft.client.TimeFxRenderer;
import com.lanribex.chronocraft.client.entity.ShatteredClient;
import com.lanribex.chronocraft.client.entity.TimeMasterArmorModels;
import com.lanribex.chronocraft.item.FieldGuideItem;
import com.lanribex.chronocraft.item.ModItems;
import com.lanribex.chronocraft.network.RewindPathPayload;
import com.lanribex.chronocraft.network.TimeFxPayload;
import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ArmorRenderer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.LivingEntity;

public class ChronocraftFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // The three floats are red, green and blue in 0..1, for example gold is 1.0, 0.82, 0.32.
        // Five motes share the MOTE style and differ only in tint.
        particle(ModParticles.MOTE_GOLD, ChronoParticle.Style.MOTE, 1.0f, 0.82f, 0.32f);
        particle(ModParticles.MOTE_CYAN, ChronoParticle.Style.MOTE, 0.45f, 0.9f, 1.0f);
        particle(ModParticles.MOTE_VIOLET, ChronoParticle.Style.MOTE, 0.72f, 0.45f, 1.0f);
        particle(ModParticles.MOTE_ROSE, ChronoParticle.Style.MOTE, 1.0f, 0.47f, 0.8f);
        particle(ModParticles.MOTE_WHITE, ChronoParticle.Style.MOTE, 1.0f, 1.0f, 1.0f);
        particle(ModParticles.TWINKLE, ChronoParticle.Style.TWINKLE, 1.0f, 1.0f, 1.0f);
        particle(ModParticles.RUNE, ChronoParticle.Style.RUNE, 0.86f, 0.82f, 1.0f);

        ClientPlayNetworking.registerGlobalReceiver(TimeFxPayload.TYPE,
                (payload, context) -> TimeFxClient.handle(payload));
        ClientPlayNetworking.registerGlobalReceiver(RewindPathPayload.TYPE,
                (payload, context) -> TimeFxClient.followPath(payload));
        ClientTickEvents.END_CLIENT_TICK.register(TimeFxClient::tick);
        // Clearing TimeFxClient on disconnect keeps running effects from carrying over into the
        // next world or server.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> TimeFxClient.stop());
        HudRenderCallback.EVENT.register(TimeFxClient::renderHud);

        // The method reference turns each model definition into the supplier the Fabric layer
        // registry expects.
        ShatteredClient.layers((layer, definition) ->
                EntityModelLayerRegistry.registerModelLayer(layer, definition::get));
        ShatteredClient.renderers(EntityRendererRegistry::register);

        // For each piece, the model chosen for its slot copies the pose of the worn body model so
        // the armor follows the entity's animation. show then picks which parts draw for that
        // slot. The base texture is drawn first, then a second pass with RenderType.eyes draws the
        // glow texture on top at full brightness, regardless of the passed light.
        ArmorRenderer.register(
                (poses, buffers, stack, entity, slot, light, worn) -> {
                    HumanoidModel<LivingEntity> model = TimeMasterArmorModels.forSlot(slot);
                    worn.copyPropertiesTo(model);
                    TimeMasterArmorModels.show(model, slot);
                    ArmorRenderer.renderPart(poses, buffers, light, stack, model,
                            TimeMasterArmorModels.texture(slot));
                    model.renderToBuffer(poses, buffers.getBuffer(RenderType.eyes(
                                    TimeMasterArmorModels.glow(slot))),
                            light, OverlayTexture.NO_OVERLAY);
                },
                ModItems.TIME_MASTER_HELMET, ModItems.TIME_MASTER_CHESTPLATE,
                ModItems.TIME_MASTER_LEGGINGS, ModItems.TIME_MASTER_BOOTS);

        // This static hook lets FieldGuideItem open the Chronicle screen without itself referring
        // to Minecraft or client screen classes.
        FieldGuideItem.opener = () ->
                Minecraft.getInstance().setScreen(new ChronicleScreen());

        // A fresh PoseStack is built each frame. The camera position and partial tick let
        // TimeFxRenderer place and interpolate its effects between ticks.
        WorldRenderEvents.AFTER_TRANSLUCENT.register(context ->
                TimeFxRenderer.render(new PoseStack(), context.camera().getPosition(),
                        context.tickCounter().getGameTimeDeltaPartialTick(false)));
    }

    /**
     * Registers one factory per particle type; each Provider keeps the sprite set together with
     * the style and colour given here.
     */
    private static void particle(SimpleParticleType type, ChronoParticle.Style style,
                                 float r, float g, float b) {
        ParticleFactoryRegistry.getInstance().register(type, sprites ->
                new ChronoParticle.Provider(sprites, style, r, g, b));
    }
}
