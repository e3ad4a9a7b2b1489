// Stand-in for Fabric API's ServerPlayNetworking: payloads to one player's client.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    /** Whether the player's client took this channel when it joined. */
    public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        return player.connection.getConnection().hasChannel(type.id());
    }

    /** Sends over the player's connection; a channel the client lacks is an error. */
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        if (!canSend(player, payload.type())) {
            throw new IllegalArgumentException("Client cannot receive " + payload.type().id());
        }
        player.connection.send(payload);
    }
}
