/*
 * Decides, for each slot of the Time-Master set, which baked model, base texture and glow texture
 * the armour uses, and which parts are visible. Leggings map to the inner layer and every other
 * slot maps to the outer one. forSlot bakes both models once and returns the same shared
 * instances, so callers must run show on a model before drawing it for a slot.
 */
package com.lanribex.chronocraft.client.entity;

import com.lanribex.chronocraft.Chronocraft;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

/**
 * The two model layers behind the Time-Master's armour: outer (helmet,
 * chestplate, boots) and inner (leggings), mirroring the vanilla split so
 * each worn piece shows its own clockwork.
 */
public final class TimeMasterArmorModels {

    /**
     * Both layers share one id and differ only in layer name; bakeLayer needs a definition
     * registered under each location before forSlot first runs.
     */
    public static final ModelLayerLocation OUTER =
            new ModelLayerLocation(Chronocraft.id("time_master_armor"), "outer");
    public static final ModelLayerLocation INNER =
            new ModelLayerLocation(Chronocraft.id("time_master_armor"), "inner");

    public static final ResourceLocation OUTER_TEXTURE =
            Chronocraft.id("textures/models/armor/time_master_layer_1.png");
    public static final ResourceLocation INNER_TEXTURE =
            Chronocraft.id("textures/models/armor/time_master_layer_2.png");
    public static final ResourceLocation OUTER_GLOW =
            Chronocraft.id("textures/entity/equipment/time_master_outer_glow.png");
    public static final ResourceLocation INNER_GLOW =
            Chronocraft.id("textures/entity/equipment/time_master_inner_glow.png");

    private static HumanoidModel<LivingEntity> outer, inner;

    private TimeMasterArmorModels() {}

    /** The model for this slot — leggings get the inner layer, all else outer. */
    public static HumanoidModel<LivingEntity> forSlot(EquipmentSlot slot) {
        // Only outer is tested, but both models are assigned together, so inner is never null once
        // outer is set.
        if (outer == null) {
            var models = Minecraft.getInstance().getEntityModels();
            outer = new HumanoidModel<>(models.bakeLayer(OUTER));
            inner = new HumanoidModel<>(models.bakeLayer(INNER));
        }
        return slot == EquipmentSlot.LEGS ? inner : outer;
    }

    public static ResourceLocation texture(EquipmentSlot slot) {
        return slot == EquipmentSlot.LEGS ? INNER_TEXTURE : OUTER_TEXTURE;
    }

    public static ResourceLocation glow(EquipmentSlot slot) {
        return slot == EquipmentSlot.LEGS ? INNER_GLOW : OUTER_GLOW;
    }

    /** Show only the parts this slot wears. */
    public static void show(HumanoidModel<?> model, EquipmentSlot slot) {
        // All flags are rewritten on each call, so visibility left by an earlier slot on the
        // shared model never carries over. HEAD shows the head, CHEST the body and arms, LEGS the
        // body and legs, FEET the legs only, and any other slot hides everything.
        model.head.visible = slot == EquipmentSlot.HEAD;
        model.hat.visible = false;
        model.body.visible = slot == EquipmentSlot.CHEST || slot == EquipmentSlot.LEGS;
        model.rightArm.visible = slot == EquipmentSlot.CHEST;
        model.leftArm.visible = slot == EquipmentSlot.CHEST;
        model.rightLeg.visible = slot == EquipmentSlot.LEGS || slot == EquipmentSlot.FEET;
        model.leftLeg.visible = slot == EquipmentSlot.LEGS || slot == EquipmentSlot.FEET;
    }
}
