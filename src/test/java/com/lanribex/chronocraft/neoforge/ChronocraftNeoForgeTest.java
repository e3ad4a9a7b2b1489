/*
 * Runs a NeoForge game that also has a client and checks the paths that go through NeoForge
 * wiring. These are registration and the guide handed out on join, a death cancelled by the
 * Paradox Totem, and a blow cancelled by the full armour set. It also covers extra Chrono Shard
 * loot from endermen and no packets for a connection without the channel. Finally, the client
 * handler receives a TimeFxPayload, the HUD draws it, the chronicle screen opens, and a mod mob
 * and the armour model render.
 */
package com.lanribex.chronocraft.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanribex.chronocraft.Chronocraft;
import com.lanribex.chronocraft.client.ChronicleScreen;
import com.lanribex.chronocraft.curse.Curse;
import com.lanribex.chronocraft.entity.ModEntities;
import com.lanribex.chronocraft.item.ModItems;
import com.lanribex.chronocraft.network.TimeFxPayload;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Game;
import standin.Launcher;

/** What the NeoForge start does its own way, with a client. */
class ChronocraftNeoForgeTest {

    /**
     * Shared by every test. Players joined here sit at separate x positions so their effects don't
     * mix.
     */
    private static Game game;

    @BeforeAll
    static void boot() {
        game = Launcher.start("neoforge", true);
    }

    @Test
    void theModLoadsAndAJoiningPlayerGetsTheGuide() {
        assertTrue(BuiltInRegistries.ITEM.containsKey(Chronocraft.id("rewind_watch")));
        assertEquals(1, game.count(game.player, ModItems.FIELD_GUIDE));
    }

    @Test
    void aCancelledDeathAndACancelledBlowLeaveTheirTargetsAlive() {
        ServerPlayer holder = game.join("Holder", 300.5, 0.5);
        // Holding the totem in the main hand is enough for the death cancel.
        holder.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PARADOX_TOTEM));
        ServerPlayer wearer = game.join("Wearer", 340.5, 0.5);
        wearer.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.TIME_MASTER_HELMET));
        wearer.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.TIME_MASTER_CHESTPLATE));
        wearer.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.TIME_MASTER_LEGGINGS));
        wearer.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.TIME_MASTER_BOOTS));
        wearer.setHealth(10);
        Vec3 start = wearer.position();
        for (int i = 1; i <= 30; i++) {
            // Thirty ticks at 0.5 blocks each give the wearer a trail for the save to wind back
            // along.
            wearer.teleportTo(start.x, start.y, start.z + i * 0.5);
            game.tick(1);
        }
        // 100 damage would kill the holder outright.
        holder.hurt(game.level.damageSources().generic(), 100);
        // 5 damage from 10 health would leave 5 health, below four hearts.
        wearer.hurt(game.level.damageSources().generic(), 5);
        assertTrue(holder.isAlive(), "the totem's death cancel holds");
        assertEquals(10, wearer.getHealth(), "the death save cancels the blow");
    }

    @Test
    void theLootEventAddsTheEndermanPool() {
        // Loot is random, so the test runs 100 kills and only requires at least one shard.
        int shards = 0;
        for (int i = 0; i < 100; i++) {
            EnderMan enderman = game.summon(EntityType.ENDERMAN, 500.5, -60, 0.5);
            enderman.hurt(game.level.damageSources().playerAttack(game.player), 100);
            // Collects item drops within 2 blocks of the enderman's block.
            for (ItemEntity drop : game.level.getEntitiesOfClass(ItemEntity.class, new AABB(enderman.blockPosition()).inflate(2))) {
                shards += drop.getItem().is(ModItems.CHRONO_SHARD) ? 1 : 0;
                // Each drop is discarded once counted, so the next iteration cannot count it
                // again.
                drop.discard();
            }
        }
        assertTrue(shards > 0);
    }

    @Test
    void aPlayerWithoutTheChannelIsSentNothing() {
        // This connection offers no channels, so it cannot receive any mod payload.
        ServerPlayer vanilla = game.join("Vanilla", 600.5, 0.5, new Connection(Set.of()));
        Curse.add(vanilla, 30);
        game.tick(2);
        // The whole received list must be empty, which rules out every packet type.
        assertTrue(vanilla.connection.getConnection().received().isEmpty());
    }

    @Test
    void theClientGetsPayloadsThroughItsHandlerAndDrawsThroughWhatItRegistered() {
        Chronocraft.platform().sendTimeFx(game.player, new TimeFxPayload(TimeFxPayload.REWIND, 40, game.player.position(), 8));
        game.tick(2);
        // Two ticks let the payload reach the client handler before the HUD text is checked.
        assertTrue(game.client.frame.text.contains("\u25C0\u25C0 REWIND"), "the HUD layer draws " + game.client.frame.text);

        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FIELD_GUIDE));
        game.use(game.player, InteractionHand.MAIN_HAND);
        assertInstanceOf(ChronicleScreen.class, game.client.minecraft.screen);

        game.summon(ModEntities.FLICKERMITE, 3.5, -60, 6.5);
        // Giving the player the helmet puts the armour model into the next frame.
        game.player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.TIME_MASTER_HELMET));
        game.tick(2);
        assertTrue(game.client.frame.drawn.contains(EntityType.getKey(ModEntities.FLICKERMITE)));
        // The armour model draws into the armor_cutout_no_cull render type, so a vertex count
        // above zero there shows it rendered.
        assertTrue(game.client.frame.vertices.getOrDefault("armor_cutout_no_cull", 0) > 0, "the armour model is drawn");
    }
}
