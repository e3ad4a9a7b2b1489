// Stand-in for Fabric API's ArmorRenderer: draws armour items on their wearer in place of the vanilla layer.
package net.fabricmc.fabric.api.client.rendering.v1;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import standin.ClientHooks;

@FunctionalInterface
public interface ArmorRenderer {
    static void register(ArmorRenderer renderer, ItemLike... items) {
        for (ItemLike item : items) {
            ClientHooks.ARMOR.put(item.asItem(), renderer::render);
        }
    }

    /** The model drawn with the armour texture. */
    static void renderPart(PoseStack poses, MultiBufferSource buffers, int light, ItemStack stack, Model model,
                           ResourceLocation texture) {
        // The stack is ignored, so enchanted armour gets no glint here, unlike Fabric, which uses
        // a foil buffer when the stack has foil.
        model.renderToBuffer(poses, buffers.getBuffer(RenderType.armorCutoutNoCull(texture)), light,
                OverlayTexture.NO_OVERLAY);
    }

    void render(PoseStack poses, MultiBufferSource buffers, ItemStack stack, LivingEntity entity, EquipmentSlot slot,
                int light, HumanoidModel<LivingEntity> contextModel);
}
