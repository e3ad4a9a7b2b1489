package com.lanribex.chronocraft.item;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** Hands each player the Chrono-Guide on their first join. */
public final class GuideBook {

    /** Scoreboard tag of a player who has had their guide. */
    private static final String GIVEN = "chronocraft_guide";

    public static void giveOnce(ServerPlayer player) {
        // The tag is set before the guide is handed out, so a guide dropped at the feet still
        // counts as given.
        if (player.getTags().contains(GIVEN)) return;
        player.addTag(GIVEN);
        ItemStack guide = new ItemStack(ModItems.FIELD_GUIDE);
        // A full inventory gets the guide at the player's feet.
        if (!player.getInventory().add(guide)) player.drop(guide, false);
    }

    private GuideBook() {
    }
}
