package com.lanribex.chronocraft.item;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;

/** One piece of the Time Master set; the set's bonuses live in {@link TimeMasterArmor}. */
public class TimeMasterArmorItem extends ArmorItem {

    /** The durability multiplier of the set, as netherite's. */
    private static final int DURABILITY = 37;

    public TimeMasterArmorItem(ArmorItem.Type type, Item.Properties properties) {
        // The piece's base durability times 37: a helmet gets 11 * 37 = 407.
        super(TimeMasterArmor.material(), type, properties.durability(type.getDurability(DURABILITY)));
    }
}
