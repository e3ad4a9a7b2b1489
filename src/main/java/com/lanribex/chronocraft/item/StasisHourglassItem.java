/*
 * Right-click item that starts a stasis field of fixed radius and duration around the player
 * through StasisManager, then puts the item on cooldown and adds Curse scaled by duration. Seconds
 * are stored as ticks at 20 per second. The client just returns success, and the item always shows
 * the glint.
 */
package com.lanribex.chronocraft.item;

import com.lanribex.chronocraft.curse.Curse;
import com.lanribex.chronocraft.time.StasisManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class StasisHourglassItem extends TooltipItem {
    private final int durationTicks;
    private final double radius;
    private final int cooldownTicks;

    public StasisHourglassItem(Item.Properties props, int durationSeconds, int radius, int cooldownSeconds) {
        super(props, "stasis", durationSeconds, radius, cooldownSeconds);
        this.durationTicks = durationSeconds * 20;
        this.radius = radius;
        this.cooldownTicks = cooldownSeconds * 20;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (level.isClientSide()) {
            return InteractionResultHolder.success(stack);
        }
        // Nothing here checks whether start took effect, so cooldown and curse apply on every
        // server-side use.
        StasisManager.start((ServerLevel) level, (ServerPlayer) player, radius, durationTicks);
        player.getCooldowns().addCooldown(this, TimeMasterArmor.cooldown(player, cooldownTicks));
        // A longer stasis costs more curse.
        Curse.add((ServerPlayer) player,
                durationTicks <= 160 ? 5 : durationTicks <= 240 ? 7 : 9);
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }
}
