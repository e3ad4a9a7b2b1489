package com.lanribex.chronocraft.platform;

import com.lanribex.chronocraft.network.RewindPathPayload;
import com.lanribex.chronocraft.network.TimeFxPayload;

import net.minecraft.server.level.ServerPlayer;

/** Loader-specific services. */
public interface Platform {
    /** Send a time-effect payload to one player. */
    void sendTimeFx(ServerPlayer player, TimeFxPayload payload);

    /** Can this player receive a rewind path? */
    boolean canSendPath(ServerPlayer player);

    /** Send a rewind's whole position path in one packet, for client-side interpolation. */
    void sendPath(ServerPlayer player, RewindPathPayload payload);
}
