package com.lanribex.chronocraft.time;

import com.lanribex.chronocraft.ModSounds;
import com.lanribex.chronocraft.item.ParadoxTotemItem;
import com.lanribex.chronocraft.item.RewindWatchItem;
import com.lanribex.chronocraft.item.TimeMasterArmor;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/** The Paradox Totem: a player about to die with one in hand is rewound instead. */
public final class ParadoxHandler {

    /** The Rewind Watch's radius; the client shows the paradox only inside it. */
    private static final double RADIUS = 24;

    /** @return false to cancel the death. */
    public static boolean allowDeath(LivingEntity entity) {
        // Only server players are saved; any other entity dies as usual.
        if (!(entity instanceof ServerPlayer player)) return true;
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            // Hands are tried main first, then off. A totem on cooldown is passed over, so the
            // other hand's totem can still act.
            if (stack.getItem() instanceof ParadoxTotemItem totem && !player.getCooldowns().isOnCooldown(totem)) {
                // The first usable totem decides. If its rewind won't start, the death goes ahead
                // and the other hand is not tried.
                return !save(player, stack, totem);
            }
        }
        return true;
    }

    private static boolean save(ServerPlayer player, ItemStack stack, ParadoxTotemItem totem) {
        // The restored inventory predates the death, so a single-use totem is taken out after it
        // comes back; a reusable one is kept.
        ItemStack keep = totem.isReusable() ? stack : null;
        Runnable after = totem.isReusable() ? null : () -> takeOne(player.getInventory(), totem);
        // When the rewind is refused, the player is left untouched: no health, sound or cooldown
        // is applied.
        if (!RewindManager.start(player, totem.rewindTicks(), RewindWatchItem.animationTicks(totem.rewindTicks()),
                RADIUS, true, keep, after)) {
            return false;
        }
        // Left at zero the player would die again; the landing restores the rest.
        player.setHealth(1);
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                ModSounds.PARADOX, SoundSource.PLAYERS, 2.0F, 1.0F);
        if (totem.isReusable()) {
            // Only a reusable totem goes on cooldown; a single-use one is spent by the landing
            // callback instead.
            player.getCooldowns().addCooldown(totem, TimeMasterArmor.cooldown(player, totem.rechargeTicks()));
        }
        return true;
    }

    /**
     * Shrinks the first matching stack by one. If no totem is left in the inventory, nothing
     * happens.
     */
    private static void takeOne(Inventory inventory, ParadoxTotemItem totem) {
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (inventory.getItem(i).is(totem)) {
                inventory.getItem(i).shrink(1);
                return;
            }
        }
    }

    private ParadoxHandler() {
    }
}
