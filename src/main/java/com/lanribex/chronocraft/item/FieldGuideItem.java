package com.lanribex.chronocraft.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** The Chrono-Guide: using it opens the Chronicle on the client. */
public class FieldGuideItem extends TooltipItem {

    /** Opens the guide screen; a client sets it, and until then it does nothing. */
    public static Runnable opener = () -> { };

    public FieldGuideItem(Item.Properties properties) {
        super(properties, "field_guide");
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Only the client opens the screen.
        if (level.isClientSide()) opener.run();
        // The stack comes back as it was; the guide is not used up.
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }
}
