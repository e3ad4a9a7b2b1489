/*
 * Builds an item's hover text from two translation keys, the given key under
 * "tooltip.chronocraft." with ".0" and ".1" added, and formats both with the same arguments.
 */
package com.lanribex.chronocraft.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** A plain item whose lore comes from two lang lines keyed off its name. */
public class TooltipItem extends Item {

    private final String tooltipKey;
    private final Object[] args;

    public TooltipItem(Properties properties, String key, Object... args) {
        super(properties);
        this.tooltipKey = "tooltip.chronocraft." + key;
        // The varargs array is stored as passed and shared by both lines, so each line's format
        // picks whichever arguments it uses.
        this.args = args;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Both lines are added on every hover, whatever the flag; the first is light purple and
        // the second gray.
        tooltip.add(Component.translatable(tooltipKey + ".0", args).withStyle(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.translatable(tooltipKey + ".1", args).withStyle(ChatFormatting.GRAY));
    }
}
