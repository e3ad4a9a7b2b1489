/*
 * Checks two effects of wearing all four Time Master pieces in a shared Fabric game. Tool
 * cooldowns run shorter, and a single save cancels a blow that would leave the wearer too low and
 * winds the wearer back along its recent path. wearFullSet fills the four armour slots. Each test
 * joins its own players at separate x positions.
 */
package com.lanribex.chronocraft.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import standin.Game;
import standin.Launcher;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TimeMasterArmorTest {

    private static Game game;

    @BeforeAll
    static void boot() {
        game = Launcher.start("fabric");
    }

    private static void wearFullSet(ServerPlayer player) {
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.TIME_MASTER_HELMET));
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.TIME_MASTER_CHESTPLATE));
        player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.TIME_MASTER_LEGGINGS));
        player.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.TIME_MASTER_BOOTS));
    }

    @Test
    void aFullSetCutsAToolsCooldownByThirtyPercent() {
        ServerPlayer wearer = game.join("Wearer", 40.5, 0.5);
        ServerPlayer plain = game.join("Plain", 80.5, 0.5);
        wearFullSet(wearer);
        // Both players use the hourglass in exactly the same way, so the armour is the only
        // difference between them.
        for (ServerPlayer p : new ServerPlayer[] {wearer, plain}) {
            p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.STASIS_HOURGLASS));
            p.gameMode.useItem(p, p.level(), p.getItemInHand(InteractionHand.MAIN_HAND), InteractionHand.MAIN_HAND);
        }
        // 1200 × 0.7 = 840 ticks. A cooldown cut by 30% has ended by then, while the plain
        // player's full 1200-tick cooldown is still running.
        game.tick(Math.round(1200 * 0.7F));
        assertFalse(wearer.getCooldowns().isOnCooldown(ModItems.STASIS_HOURGLASS));
        assertTrue(plain.getCooldowns().isOnCooldown(ModItems.STASIS_HOURGLASS));
    }

    @Test
    void theDeathSaveCancelsOneBlowAndWindsTheWearerBack() {
        ServerPlayer wearer = game.join("Saved", -40.5, 0.5);
        wearFullSet(wearer);
        wearer.setHealth(10);
        Vec3 start = wearer.position();
        // Thirty steps of 0.5 blocks each leave the wearer at start.z + 15, with one recorded
        // position per tick.
        for (int i = 1; i <= 30; i++) {
            wearer.teleportTo(start.x, start.y, start.z + i * 0.5);
            game.tick(1);
        }

        wearer.hurt(game.level.damageSources().generic(), 5);
        assertEquals(10, wearer.getHealth(), "the blow that would drop below four hearts is shrugged off");
        // start.z + 5.5 is where the wearer stood after the 11th step. That is 19 ticks before the
        // last of the 30 steps (30 − 11 = 19).
        assertEquals(start.z + 11 * 0.5, wearer.getZ(), 1.0E-9, "wound back to where it stood 19 ticks before");

        // Clears the hit cooldown so the second blow is not ignored by vanilla damage handling.
        wearer.invulnerableTime = 0;
        wearer.hurt(game.level.damageSources().generic(), 5);
        // 10 − 5 = 5. The second blow lands in full because the save has been used.
        assertEquals(5, wearer.getHealth(), "the save then burns out");
    }
}
