// Stand-in for NeoForge's RegisterClientExtensionsEvent: items get their client extensions; an armour model is drawn with the item's armour texture.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;

import standin.ClientHooks;

public class RegisterClientExtensionsEvent extends Event {
    @SuppressWarnings("unchecked")
    public void registerItem(IClientItemExtensions extensions, Item... items) {
        for (Item item : items) {
            ClientHooks.ARMOR.put(item, (poses, buffers, stack, wearer, slot, light, wearerModel) -> {
                HumanoidModel<LivingEntity> model = (HumanoidModel<LivingEntity>)
                        extensions.getHumanoidArmorModel(wearer, stack, slot, wearerModel);
                wearerModel.copyPropertiesTo(model);
                // Draws only the first layer of the item's armour material, without the tint, trim
                // or glint that vanilla armour rendering adds.
                model.renderToBuffer(poses, buffers.getBuffer(RenderType.armorCutoutNoCull(((ArmorItem) item).getMaterial()
                        .value().layers().get(0).texture(slot == EquipmentSlot.LEGS))), light, OverlayTexture.NO_OVERLAY);
            });
        }
    }
}
