/*
 * Starts an arena fight from a held item on the server and spends one item from the stack only
 * when the start succeeds.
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

/** The hourglass that opens the Unmade's arena for whoever holds it. */
public class UnmadeHourglassItem extends TooltipItem {

    public UnmadeHourglassItem(Properties properties) {
        super(properties, "unmade_hourglass");
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // The client returns success without acting so the use goes through; the server decides
        // the real outcome.
        if (level.isClientSide()) return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
        // The cast holds because client-side calls have already returned above.
        ServerPlayer serverPlayer = (ServerPlayer) player;
        // nothing opens inside the arena dimension itself, or when the arena can't be started
        if (level.dimension() == UnmadeArena.DIMENSION || UnmadeArena.start(serverPlayer, UnmadeArena.Kind.UNMADE, player.getItemInHand(hand)) == null) {
            // The overlay flag is true, so the busy message shows above the hotbar rather than in
            // chat.
            serverPlayer.displayClientMessage(Component.translatable("message.chronocraft.unmade_busy"), true);
            return InteractionResultHolder.fail(player.getItemInHand(hand));
        }
        // Consuming comes after the start so that a refused or failed start leaves the hourglass
        // in hand.
        player.getItemInHand(hand).consume(1, player);
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }
}
