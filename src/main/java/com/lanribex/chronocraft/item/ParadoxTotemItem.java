/*
 * Death-saving totem item that stores its rewind length and recharge time in ticks at 20 per
 * second and always renders with the enchantment glint.
 */
package com.lanribex.chronocraft.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Cheats death by rewinding the wielder. A positive recharge time makes it reusable. */
public class ParadoxTotemItem extends TooltipItem {
    private final int rewindTicks;
    private final int rechargeTicks;

    public ParadoxTotemItem(Item.Properties props, String key, int rewindSeconds, int rechargeSeconds) {
        // Recharge reaches TooltipItem in whole minutes by integer division: 300 s gives 5, and 0
        // gives 0.
        super(props, key, rewindSeconds, rechargeSeconds / 60);
        this.rewindTicks = rewindSeconds * 20;
        this.rechargeTicks = rechargeSeconds * 20;
    }

    public int rewindTicks() {
        return rewindTicks;
    }

    /** 0 means single-use. */
    public int rechargeTicks() {
        return rechargeTicks;
    }

    public boolean isReusable() {
        return rechargeTicks > 0;
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }
}
