/*
 * Using the hourglass spends one of it to summon the Gearworks at stage 5, but only on the server.
 * Players tagged unbound, those who have not seen stage 4 and those already visiting get a grey
 * italic message and a failed result instead.
 */
package com.lanribex.chronocraft.item;

import com.lanribex.chronocraft.boss.Gearworks;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The Mended Hourglass — consumed on use to summon the Gearworks, once the player has seen
 * its fourth stage and is not already visiting. Unbound players can no longer use it.
 */
public class MendedHourglassItem extends TooltipItem {

    public MendedHourglassItem(Item.Properties properties) {
        super(properties, "mended_hourglass");
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Client calls report success without any checks, so every gate and the consumption run
        // only on the server.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
        }
        // The unbound check comes first, so those players get the finished message rather than the
        // not-yet one.
        if (serverPlayer.getTags().contains(Gearworks.UNBOUND)) {
            serverPlayer.sendSystemMessage(Component.translatable("message.chronocraft.mended_done")
                    .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
            return InteractionResultHolder.fail(player.getItemInHand(hand));
        }
        if (!Gearworks.seen(serverPlayer, 4) || Gearworks.isVisiting(serverPlayer)) {
            serverPlayer.sendSystemMessage(Component.translatable("message.chronocraft.mended_not_yet")
                    .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
            return InteractionResultHolder.fail(player.getItemInHand(hand));
        }
        // A single held hourglass leaves an empty stack here, and that is the stack returned
        // below.
        player.getItemInHand(hand).shrink(1);
        // The summon stage is one past the stage 4 required above.
        Gearworks.summon(serverPlayer, 5);
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }
}
