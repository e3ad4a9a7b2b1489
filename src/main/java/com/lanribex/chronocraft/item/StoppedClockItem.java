/*
 * Single-use item that opens an UnmadeArena fight of kind CLOCKMAKER and loses one from the stack
 * when the arena starts. The server first checks that it is night, then that the player is outside
 * the arena dimension, and only then calls UnmadeArena.start. Any refusal shows an action-bar
 * message and leaves the stack untouched.
 */
package com.lanribex.chronocraft.item;

import com.lanribex.chronocraft.boss.UnmadeArena;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Starts the Clockmaker arena. Only usable at night. */
public class StoppedClockItem extends TooltipItem {
    public StoppedClockItem(Item.Properties p) {
        super(p, "stopped_clock");
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        if (level.isClientSide()) {
            // The client returns success without checking anything, and the server makes the real
            // decision.
            return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
        }
        ServerPlayer sp = (ServerPlayer) player;
        if (!level.isNight()) {
            sp.displayClientMessage(Component.translatable("message.chronocraft.stopped_clock_day"), true);
            return InteractionResultHolder.fail(player.getItemInHand(hand));
        }
        // Cannot be started from inside the arena dimension.
        if (level.dimension() != UnmadeArena.DIMENSION
                && UnmadeArena.start(sp, UnmadeArena.Kind.CLOCKMAKER, player.getItemInHand(hand)) != null) {
            // Consumed only after start has returned a non-null result.
            player.getItemInHand(hand).consume(1, player);
            return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
        }
        sp.displayClientMessage(Component.translatable("message.chronocraft.unmade_busy"), true);
        return InteractionResultHolder.fail(player.getItemInHand(hand));
    }
}
