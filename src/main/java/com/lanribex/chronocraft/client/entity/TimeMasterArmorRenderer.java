/*
 * Draws the four Time Master armor pieces on the client. register() binds two layer locations to
 * their geometry and registers a renderer factory for the four items. The constructor bakes both
 * layers once. render() reuses those models for every piece by setting part visibility through
 * show() before submitting its passes. Every pass copies the pose of the wearer's own armor model,
 * so the custom mesh follows the body.
 */
package com.lanribex.chronocraft.client.entity;

import com.lanribex.chronocraft.Chronocraft;
import com.lanribex.chronocraft.item.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.client.rendering.v1.ArmorRenderer;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * Draws the Time Master armour with two humanoid models: the inner one for the leggings, the outer one for
 * every other piece. Each piece shows only the parts its slot covers and is drawn in up to three passes: the
 * base texture, an emissive glow layer, and the enchantment glint when the stack has foil.
 */
public final class TimeMasterArmorRenderer implements ArmorRenderer {

    /**
     * Both layers share one identifier and differ only in their layer name.
     */
    public static final ModelLayerLocation OUTER = new ModelLayerLocation(Chronocraft.id("time_master_armor"), "outer");
    public static final ModelLayerLocation INNER = new ModelLayerLocation(Chronocraft.id("time_master_armor"), "inner");

    private static final Identifier OUTER_TEXTURE =
            Chronocraft.id("textures/entity/equipment/time_master_outer.png");
    private static final Identifier INNER_TEXTURE =
            Chronocraft.id("textures/entity/equipment/time_master_inner.png");
    private static final Identifier OUTER_GLOW =
            Chronocraft.id("textures/entity/equipment/time_master_outer_glow.png");
    private static final Identifier INNER_GLOW =
            Chronocraft.id("textures/entity/equipment/time_master_inner_glow.png");

    /**
     * These models are shared across all pieces and wearers; their part visibility is overwritten
     * on each render call.
     */
    private final HumanoidModel<HumanoidRenderState> outer;
    private final HumanoidModel<HumanoidRenderState> inner;

    /**
     * Private, so instances come only from the factory passed to ArmorRenderer.register, which
     * supplies the context used to bake the layers.
     */
    private TimeMasterArmorRenderer(EntityRendererProvider.Context context) {
        this.outer = new HumanoidModel<>(context.bakeLayer(OUTER));
        this.inner = new HumanoidModel<>(context.bakeLayer(INNER));
    }

    public static void register() {
        ModelLayerRegistry.registerModelLayer(OUTER, TimeMasterArmorModel::outer);
        ModelLayerRegistry.registerModelLayer(INNER, TimeMasterArmorModel::inner);
        // The layers are registered before the factory, and the constructor bakes both of them.
        ArmorRenderer.register(TimeMasterArmorRenderer::new,
                new ItemLike[]{ModItems.TIME_MASTER_HELMET, ModItems.TIME_MASTER_CHESTPLATE,
                ModItems.TIME_MASTER_LEGGINGS, ModItems.TIME_MASTER_BOOTS});
    }

    @Override
    public void render(PoseStack poses, SubmitNodeCollector collector, ItemStack stack, HumanoidRenderState state,
                       EquipmentSlot slot, int light, HumanoidModel<HumanoidRenderState> worn) {
        // Only LEGS selects the inner model and textures; HEAD, CHEST and FEET all use the outer
        // ones.
        boolean legs = slot == EquipmentSlot.LEGS;
        HumanoidModel<HumanoidRenderState> model = legs ? inner : outer;
        // Visibility must be set before the submissions, since all three passes draw this same
        // shared model.
        show(model, slot);

        Identifier cloth = legs ? INNER_TEXTURE : OUTER_TEXTURE;
        // A tint of -1 sets every ARGB bit, i.e. opaque white, so the texture is drawn uncoloured.
        ArmorRenderer.submitTransformCopyingModel(worn, state, model, state, false, collector, poses,
                RenderTypes.armorCutoutNoCull(cloth), light, OverlayTexture.NO_OVERLAY, -1, null);

        Identifier glow = legs ? INNER_GLOW : OUTER_GLOW;
        // The eyes render type draws the glow texture without darkening it by light level, so it
        // appears emissive.
        ArmorRenderer.submitTransformCopyingModel(worn, state, model, state, false, collector, poses,
                RenderTypes.eyes(glow), light, OverlayTexture.NO_OVERLAY, -1, null);

        // hasFoil is true for enchanted stacks, which adds a third pass drawing the glint over the
        // same parts.
        if (stack.hasFoil()) {
            ArmorRenderer.submitTransformCopyingModel(worn, state, model, state, false, collector, poses,
                    RenderTypes.armorEntityGlint(), light, OverlayTexture.NO_OVERLAY, -1, null);
        }
    }

    /** Show exactly the parts the piece in this slot covers, hide the rest. */
    static void show(HumanoidModel<?> model, EquipmentSlot slot) {
        // For example, with FEET only the two legs remain visible, while LEGS shows the body and
        // both legs on the inner model. The hat overlay is hidden for every slot.
        model.head.visible = slot == EquipmentSlot.HEAD;
        model.hat.visible = false;
        model.body.visible = slot == EquipmentSlot.CHEST || slot == EquipmentSlot.LEGS;
        model.rightArm.visible = slot == EquipmentSlot.CHEST;
        model.leftArm.visible = slot == EquipmentSlot.CHEST;
        model.rightLeg.visible = slot == EquipmentSlot.LEGS || slot == EquipmentSlot.FEET;
        model.leftLeg.visible = slot == EquipmentSlot.LEGS || slot == EquipmentSlot.FEET;
    }
}
