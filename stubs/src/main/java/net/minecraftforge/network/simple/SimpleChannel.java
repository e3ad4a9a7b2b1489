// Stand-in for Forge's SimpleChannel: messages with a discriminator, written and read by their own encoder and decoder.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import standin.ClientHooks;
import standin.Payloads;

public class SimpleChannel {
    private final ResourceLocation name;
    private final List<Message<?>> messages = new ArrayList<>();

    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
    }

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
        Payloads.registerChannel(name);
    }

    /** A message type; one sent to clients is handed to its consumer on the client, its work in the client's tick. */
    @SuppressWarnings("unchecked")
    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> consumer,
                                    Optional<NetworkDirection> direction) {
        messages.add(new Message<>(id, type, encoder, decoder, consumer));
        // An empty direction counts as client-bound here, where Forge lets the message go either
        // way.
        if (direction.orElse(NetworkDirection.PLAY_TO_CLIENT) == NetworkDirection.PLAY_TO_CLIENT) {
            // enqueueWork runs the work at once, where Forge queues it for the game thread.
            NetworkEvent.Context context = new NetworkEvent.Context(Runnable::run);
            ClientHooks.RECEIVERS.put(type, message -> consumer.accept((M) message, () -> context));
        }
    }

    public boolean isRemotePresent(Connection connection) {
        return connection.hasChannel(name);
    }

    /** The message as bytes (its discriminator, then its encoder), and what the decoder reads back arrives. */
    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        Message<M> kind = (Message<M>) messages.stream().filter(m -> m.type().isInstance(message)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unregistered message " + message.getClass()));
        buf.writeByte(kind.id());
        kind.encoder().accept(message, buf);
        int id = buf.readUnsignedByte();
        Message<M> read = (Message<M>) messages.stream().filter(m -> m.id() == id).findFirst().orElseThrow();
        // Nothing crosses a network: the decoded copy goes straight to the player's connection,
        // where Forge decodes on the receiving side.
        target.player().connection.getConnection().arrive((CustomPacketPayload) read.decoder().apply(buf));
    }
}
