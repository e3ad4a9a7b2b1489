/*
 * Shows how the two Paradox Totems save their holder from a lethal blow in a shared Fabric game.
 * The single-use totem saves once and is used up. The eternal totem is kept but then has a
 * cooldown, during which it does not save. A player without a totem serves as the control.
 */
package com.lanribex.chronocraft.time;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import standin.Game;
import standin.Launcher;
import com.lanribex.chronocraft.item.ModItems;
import com.lanribex.chronocraft.item.RewindWatchItem;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ParadoxHandlerTest {

    private static Game game;

    @BeforeAll
    static void boot() {
        game = Launcher.start("fabric");
    }

    @Test
    void aSingleUseTotemSavesOnceAndIsGone() {
        // The game's own player holds the single-use totem.
        ServerPlayer holder = game.player;
        holder.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PARADOX_TOTEM));
        ServerPlayer bystander = game.join("Bystander", 5.5, 0.5);
        // Twenty ticks give the holder a history to be wound back along.
        game.tick(20);

        holder.hurt(game.level.damageSources().generic(), 100);
        // The bystander takes the same 100 damage as the holder, with no totem.
        bystander.hurt(game.level.damageSources().generic(), 100);
        assertTrue(holder.isAlive(), "the holder is rewound instead of dying");
        assertTrue(bystander.isDeadOrDying(), "a player without a totem dies");

        // Waits the animation length that RewindWatchItem reports for 200, plus one tick, so the
        // save has finished.
        game.tick(RewindWatchItem.animationTicks(200) + 1);
        // Whatever health the holder had, the save leaves it at 6 or more.
        assertTrue(holder.getHealth() >= 6, "a paradox lands with at least 6 health");
        assertEquals(0, game.count(holder, ModItems.PARADOX_TOTEM), "the single-use totem is used up");
    }

    @Test
    void anEternalTotemIsKeptAndRechargesBeforeItSavesAgain() {
        ServerPlayer holder = game.join("Eternal", -5.5, 0.5);
        holder.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ETERNAL_PARADOX_TOTEM));
        game.tick(20);

        holder.hurt(game.level.damageSources().generic(), 100);
        assertTrue(holder.isAlive());
        // Waits the animation length reported for 300, plus 11 ticks, before checking that the
        // totem is still held.
        game.tick(RewindWatchItem.animationTicks(300) + 11);
        assertTrue(game.count(holder, ModItems.ETERNAL_PARADOX_TOTEM) > 0, "the eternal totem is kept");
        // The totem is still on cooldown after that wait.
        assertTrue(holder.getCooldowns().isOnCooldown(ModItems.ETERNAL_PARADOX_TOTEM));

        holder.hurt(game.level.damageSources().generic(), 100);
        // A second lethal blow during the cooldown kills the holder.
        assertTrue(holder.isDeadOrDying(), "a recharging totem does not save");
    }
}
