package com.lanribex.chronocraft.curse;

import com.lanribex.chronocraft.Chronocraft;
import com.lanribex.chronocraft.network.TimeFxPayload;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;

/**
 * The Curse: a value from 0 to 100 per player, raised by the time tools and lowered by hearts and
 * boss wins. It lasts for the server's life; each change is sent to its owner's meter.
 */
public final class Curse {

    public static final int MAX = 100;

    /** Every player's value by UUID; a player who logs out keeps theirs. */
    private static final Map<UUID, Integer> VALUES = new HashMap<>();
    /** Online players whose client has their current value. */
    private static final Set<UUID> SENT = new HashSet<>();

    public static int get(ServerPlayer player) {
        // A player never changed reads 0.
        return VALUES.getOrDefault(player.getUUID(), 0);
    }

    /** Adds {@code delta}, clamped to 0..100; a change is sent and checked against the bands. */
    public static void add(ServerPlayer player, int delta) {
        int before = get(player);
        // Clamped at both ends: 95 + 10 gives 100 and 5 - 10 gives 0.
        int value = Mth.clamp(before + delta, 0, MAX);
        VALUES.put(player.getUUID(), value);
        // A change the clamp cancels, or a zero delta, sends nothing and grants nothing.
        if (value != before) {
            send(player, value);
            ShatteredAdvancements.curseChanged(player, value);
        }
    }

    /** Sends each player who came online their value once, so their meter starts right. */
    public static void tick(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Only players not yet sent get a packet, so this runs every tick at little cost.
            if (!SENT.contains(player.getUUID())) {
                send(player, get(player));
            }
        }
    }

    /** The player left: their client forgets the value, so it is sent again after a rejoin. */
    public static void forget(ServerPlayer player) {
        SENT.remove(player.getUUID());
    }

    /** The meter reads the value from the payload's duration. */
    private static void send(ServerPlayer player, int value) {
        // Marked before sending, so tick() will not send it again.
        SENT.add(player.getUUID());
        Chronocraft.platform().sendTimeFx(player,
                new TimeFxPayload(TimeFxPayload.CURSE, value, player.position(), 0));
    }

    private Curse() {
    }
}
