package com.lanribex.chronocraft.forge;

import com.lanribex.chronocraft.client.TimeFxClient;
import com.lanribex.chronocraft.network.RewindPathPayload;
import com.lanribex.chronocraft.network.TimeFxPayload;

/**
 * Referenced from packet consumers: {@link TimeFxClient} is only loaded
 * once a client-bound packet is handled, so on a dedicated server it is
 * never touched.
 */
final class ClientBridge {
    /**
     * Extra indirection so the packet lambda does not reference TimeFxClient directly.
     */
    static void handle(TimeFxPayload payload) {
        TimeFxClient.handle(payload);
    }

    static void followPath(RewindPathPayload payload) {
        TimeFxClient.followPath(payload);
    }

    private ClientBridge() {}
}
