// Stand-in for Minecraft's ArmorItem: a piece of armour of a material, worn in its slot.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ArmorItem extends Item {
    private final Holder<ArmorMaterial> material;
    private final Type type;

    public ArmorItem(Holder<ArmorMaterial> material, Type type, Item.Properties properties) {
        super(properties);
        this.material = material;
        this.type = type;
    }

    public Holder<ArmorMaterial> getMaterial() {
        return material;
    }

    public Type getType() {
        return type;
    }

    /** Using a piece puts it on, swapping out what the slot held. */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Always swaps: unlike the real item it ignores binding curses, does not refuse an
        // identical piece, plays no equip sound and leaves creative players no copy in hand.
        ItemStack stack = player.getItemInHand(hand);
        ItemStack worn = player.getItemBySlot(type.getSlot());
        player.setItemSlot(type.getSlot(), stack.copy());
        player.setItemInHand(hand, worn.copy());
        return InteractionResultHolder.sidedSuccess(worn, level.isClientSide());
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, 11), CHESTPLATE(EquipmentSlot.CHEST, 16), LEGGINGS(EquipmentSlot.LEGS, 15),
        BOOTS(EquipmentSlot.FEET, 13), BODY(EquipmentSlot.BODY, 16);

        private final EquipmentSlot slot;
        private final int durability;

        Type(EquipmentSlot slot, int durability) {
            this.slot = slot;
            this.durability = durability;
        }

        public EquipmentSlot getSlot() {
            return slot;
        }

        public int getDurability(int multiplier) {
            return durability * multiplier;
        }
    }
}
