package com.lanribex.chronocraft.curse;

import com.lanribex.chronocraft.Chronocraft;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;

/** Chronocraft's advancements: the deeds, and the curse bands a player has reached. */
public final class ShatteredAdvancements {

    /** The curse bands in order; band i is reached at a curse of 20 * (i + 1). */
    private static final String[] BANDS = {"fraying", "fractured", "shattering", "unravelling"};

    /** Grants the advancement chronocraft:{@code id}, if the server has it. */
    public static void award(ServerPlayer player, String id) {
        AdvancementHolder holder = player.server.getAdvancements().get(Chronocraft.id(id));
        // An id the server lacks is skipped quietly.
        if (holder == null) return;
        PlayerAdvancements advancements = player.getAdvancements();
        // Every criterion left is granted, so the advancement completes whatever its criteria are;
        // a finished one has none left.
        for (String criterion : advancements.getOrStartProgress(holder).getRemainingCriteria()) {
            advancements.award(holder, criterion);
        }
    }

    /** Grants every band the curse has reached; a band once reached is never taken back. */
    public static void curseChanged(ServerPlayer player, int curse) {
        // The loop stops at the first band not reached: a curse of 45 grants fraying (20) and
        // fractured (40), and under 20 grants none.
        for (int i = 0; i < BANDS.length && curse >= 20 * (i + 1); i++) {
            award(player, BANDS[i]);
        }
    }

    private ShatteredAdvancements() {
    }
}
