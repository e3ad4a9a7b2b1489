// Stand-in for Minecraft's Connection: one client's link, with the mod channels that client took.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import standin.Payloads;

public class Connection {
    private final Set<ResourceLocation> channels;
    private final List<CustomPacketPayload> received = new ArrayList<>();
    private Consumer<CustomPacketPayload> client = payload -> { };

    /** A client that took the given channels; a vanilla client takes none. */
    public Connection(Set<ResourceLocation> channels) {
        this.channels = Set.copyOf(channels);
    }

    public boolean hasChannel(ResourceLocation channel) {
        return channels.contains(channel);
    }

    /** The payload goes over the wire as bytes; the client gets what its codec reads back. */
    public void send(CustomPacketPayload payload) {
        arrive(Payloads.overTheWire(payload));
    }

    /** What the client read off the wire: recorded, and handed to the client if one runs. */
    public void arrive(CustomPacketPayload arrived) {
        received.add(arrived);
        client.accept(arrived);
    }

    /** A running client at the other end takes what arrives. */
    public void deliverTo(Consumer<CustomPacketPayload> client) {
        this.client = client;
    }

    /** Everything the client received, oldest first. */
    public List<CustomPacketPayload> received() {
        return received;
    }
}
