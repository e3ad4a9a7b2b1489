/*
 * Food item that lowers a player's Curse by RELIEF when eaten, on the server only, and then hands
 * off to the normal food handling.
 */
package com.lanribex.chronocraft.item;

import com.lanribex.chronocraft.curse.Curse;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Eat to take away 15 points of Curse. */
public class ReversedHeartItem extends TooltipItem {
    public static final int RELIEF = 15;

    public ReversedHeartItem(Item.Properties props) {
        super(props, "reversed_heart", RELIEF);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // The client side and non-player eaters skip the curse change, so the change happens once
        // per item eaten, on the server.
        if (entity instanceof ServerPlayer player) {
            Curse.add(player, -RELIEF);
        }
        return super.finishUsingItem(stack, level, entity);
    }
}
