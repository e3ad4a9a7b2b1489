/*
 * Starts a Fabric game and checks three things. Loading places an entry in each registry the mod
 * touches and fills its creative tab. A joining player receives exactly one field guide. The same
 * player leaving and joining again does not get a second guide.
 */
package com.lanribex.chronocraft.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanribex.chronocraft.Chronocraft;
import com.lanribex.chronocraft.ModEffects;
import com.lanribex.chronocraft.item.ModItems;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;

import org.junit.jupiter.api.Test;

import standin.Game;
import standin.Launcher;

class ChronocraftFabricTest {

    @Test
    void loadingRegistersTheModAndAJoiningPlayerGetsTheGuideOnce() {
        Game game = Launcher.start("fabric");

        assertTrue(BuiltInRegistries.ITEM.containsKey(Chronocraft.id("rewind_watch")));
        assertTrue(BuiltInRegistries.BLOCK.containsKey(Chronocraft.id("anchor_lantern")));
        assertTrue(BuiltInRegistries.ENTITY_TYPE.containsKey(Chronocraft.id("unmade_hour")));
        assertTrue(BuiltInRegistries.SOUND_EVENT.containsKey(Chronocraft.id("rewind")));
        assertTrue(BuiltInRegistries.PARTICLE_TYPE.containsKey(Chronocraft.id("rune")));
        assertTrue(BuiltInRegistries.ARMOR_MATERIAL.containsKey(Chronocraft.id("time_master")));
        assertEquals(Chronocraft.id("aged"), BuiltInRegistries.MOB_EFFECT.getKey(ModEffects.aged().value()));
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(Chronocraft.id("chronocraft"));
        // The tab must be built before getDisplayItems is read, because the item list is only
        // filled by buildContents.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        assertTrue(tab.getIconItem().is(ModItems.REWIND_WATCH));
        // The full count of entries the tab is expected to list, with operator-only items excluded
        // by the false flag.
        assertEquals(39, tab.getDisplayItems().size());

        assertEquals(1, game.count(game.player, ModItems.FIELD_GUIDE));
        // The player is dropped from the server's list, then joins again under the name Player.
        // The test treats that new join as the same player returning.
        game.server.getPlayerList().remove(game.player);
        ServerPlayer back = game.join("Player", 0.5, 0.5);
        assertEquals(1, game.count(back, ModItems.FIELD_GUIDE), "a returning player keeps the guide and gets no second one");
    }
}
