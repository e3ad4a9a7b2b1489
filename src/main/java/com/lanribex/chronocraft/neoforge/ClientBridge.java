/*
 * Passes the two client-bound payloads on to TimeFxClient, keeping every reference to that client
 * class inside these method bodies.
 */
package com.lanribex.chronocraft.neoforge;

import com.lanribex.chronocraft.client.TimeFxClient;
import com.lanribex.chronocraft.network.RewindPathPayload;
import com.lanribex.chronocraft.network.TimeFxPayload;

/** Client-side payload entry points, forwarding to {@link TimeFxClient}. */
final class ClientBridge {

    static void handle(TimeFxPayload payload) {
        TimeFxClient.handle(payload);
    }

    static void followPath(RewindPathPayload payload) {
        TimeFxClient.followPath(payload);
    }

    private ClientBridge() {}
}
