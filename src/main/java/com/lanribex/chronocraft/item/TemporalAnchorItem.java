package com.lanribex.chronocraft.item;

import net.minecraft.world.item.Item;

/** The Temporal Anchor the Verge hands out. */
public class TemporalAnchorItem extends TooltipItem {

    public TemporalAnchorItem(Item.Properties properties) {
        // Passes its name to TooltipItem.
        super(properties, "temporal_anchor");
    }
}
