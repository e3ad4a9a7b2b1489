/*
 * Runs a Forge game that also has a client and checks the paths that go through Forge wiring.
 * These are the armour material lookup, the guide handed out on join, and a TimeFxPayload sent
 * over the channel and drawn by the overlay. It also checks that the full armour set cancels a
 * heavy blow, that a connection without the channel gets no packets, and that the client opens the
 * chronicle screen and renders a mod mob.
 */
package com.lanribex.chronocraft.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanribex.chronocraft.Chronocraft;
import com.lanribex.chronocraft.client.ChronicleScreen;
import com.lanribex.chronocraft.curse.Curse;
import com.lanribex.chronocraft.entity.ModEntities;
import com.lanribex.chronocraft.item.ModItems;
import com.lanribex.chronocraft.network.TimeFxPayload;

import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Game;
import standin.Launcher;

/** What the Forge start does its own way, with a client. */
class ChronocraftForgeTest {

    /**
     * Shared by every test. Joined players use separate x positions (340.5, 600.5) so their
     * effects don't reach each other.
     */
    private static Game game;

    @BeforeAll
    static void boot() {
        game = Launcher.start("forge", true);
    }

    @Test
    void theArmourIsBuiltOnTheRegisteredMaterialAndAJoiningPlayerGetsTheGuide() {
        // assertSame requires the armour's material holder to resolve to the exact registered
        // object, not merely an equal one.
        assertSame(BuiltInRegistries.ARMOR_MATERIAL.get(Chronocraft.id("time_master")),
                ((ArmorItem) ModItems.TIME_MASTER_HELMET).getMaterial().value());
        assertEquals(1, game.count(game.player, ModItems.FIELD_GUIDE));
    }

    @Test
    void aPayloadOnTheChannelArrivesDecodedAndTheOverlayDrawsIt() {
        TimeFxPayload sent = new TimeFxPayload(TimeFxPayload.REWIND, 40, game.player.position(), 8);
        Chronocraft.platform().sendTimeFx(game.player, sent);
        // Two ticks give time for both the server send and the client handling.
        game.tick(2);
        List<TimeFxPayload> received = game.received(game.player, TimeFxPayload.class);
        // Compares against the newest payload, so payloads sent by other tests don't affect the
        // result. It relies on the payload's equality covering every field.
        assertEquals(sent, received.get(received.size() - 1));
        assertTrue(game.client.frame.text.contains("\u25C0\u25C0 REWIND"), "the overlay draws " + game.client.frame.text);
    }

    @Test
    void aCancelledAttackLeavesTheWearerAlive() {
        ServerPlayer wearer = game.join("Wearer", 340.5, 0.5);
        wearer.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.TIME_MASTER_HELMET));
        wearer.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.TIME_MASTER_CHESTPLATE));
        wearer.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.TIME_MASTER_LEGGINGS));
        wearer.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.TIME_MASTER_BOOTS));
        wearer.setHealth(10);
        Vec3 start = wearer.position();
        // Moves the wearer 0.5 blocks along z on each of 30 ticks. This builds a recorded trail
        // for the save to wind back along.
        for (int i = 1; i <= 30; i++) {
            wearer.teleportTo(start.x, start.y, start.z + i * 0.5);
            game.tick(1);
        }
        // 5 damage from 10 health would leave 5, which is 2.5 hearts.
        wearer.hurt(game.level.damageSources().generic(), 5);
        // Health still at 10 shows the blow was cancelled, not just reduced.
        assertEquals(10, wearer.getHealth());
    }

    @Test
    void aPlayerWithoutTheChannelIsSentNothing() {
        // This connection offers an empty set of channels, so it cannot receive the mod's
        // payloads.
        ServerPlayer vanilla = game.join("Vanilla", 600.5, 0.5, new Connection(Set.of()));
        // A curse change is the trigger here. Checking the whole received list afterwards catches
        // any packet type, not just one.
        Curse.add(vanilla, 30);
        game.tick(2);
        assertTrue(vanilla.connection.getConnection().received().isEmpty());
    }

    @Test
    void theGuideOpensTheChronicleAndAMobIsDrawnThroughTheRendererRegisteredHere() {
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FIELD_GUIDE));
        // Using the guide is expected to open ChronicleScreen on the client side.
        game.use(game.player, InteractionHand.MAIN_HAND);
        assertInstanceOf(ChronicleScreen.class, game.client.minecraft.screen);
        // The mob is summoned a few blocks from the origin so it falls inside the client's
        // rendered view.
        game.summon(ModEntities.STUTTERLING, 3.5, -60, 6.5);
        game.tick(2);
        // The frame records drawn entities by registry key, which shows the registered renderer
        // handled this type.
        assertTrue(game.client.frame.drawn.contains(EntityType.getKey(ModEntities.STUTTERLING)));
    }
}
