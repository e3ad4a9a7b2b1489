/*
 * Right-click item that asks RewindManager to rewind the area around the player, then applies a
 * cooldown and adds Curse scaled by rewind length. Seconds given at construction are stored as
 * ticks at 20 per second. The client only reports success, and all checks and effects happen on
 * the server.
 */
package com.lanribex.chronocraft.item;

import com.lanribex.chronocraft.curse.Curse;
import com.lanribex.chronocraft.time.RewindManager;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Rewinds time around the player within a radius. */
public class RewindWatchItem extends TooltipItem {
    private final int rewindTicks;
    private final double radius;
    private final int cooldownTicks;

    public RewindWatchItem(Item.Properties props, int rewindSeconds, int radius, int cooldownSeconds) {
        super(props, "rewind", rewindSeconds, radius, cooldownSeconds);
        this.rewindTicks = rewindSeconds * 20;
        this.radius = radius;
        this.cooldownTicks = cooldownSeconds * 20;
    }

    /** Wind-up duration for the given rewind length, capped at 60 ticks. */
    public static int animationTicks(int rewindTicks) {
        // Base of 26 ticks plus one tick per second of rewind: 100 ticks give 31, 200 give 36 and
        // 400 give 46. The 60 cap applies from 680 ticks (34 s) upward.
        return Math.min(60, 26 + rewindTicks / 20);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (level.isClientSide()) {
            return InteractionResultHolder.success(stack);
        }
        ServerPlayer sp = (ServerPlayer) player;
        // A second use while a rewind is running does nothing and adds no cooldown or curse.
        if (RewindManager.isRewinding(sp)) {
            return InteractionResultHolder.pass(stack);
        }
        if (!RewindManager.start(sp, rewindTicks, animationTicks(rewindTicks), radius, false, stack, null)) {
            // No recorded timeline to rewind to.
            sp.displayClientMessage(Component.translatable("message.chronocraft.no_timeline"), true);
            return InteractionResultHolder.fail(stack);
        }
        // Cooldown and curse follow only a successful start, and the cooldown length comes from
        // TimeMasterArmor.cooldown given the base ticks.
        player.getCooldowns().addCooldown(this, TimeMasterArmor.cooldown(player, cooldownTicks));
        // A longer rewind costs more curse.
        Curse.add(sp, rewindTicks <= 100 ? 3 : rewindTicks <= 200 ? 4 : 5);
        return InteractionResultHolder.consume(stack);
    }
}
