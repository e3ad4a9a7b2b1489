// The stand-in's own glue: the payload codecs the loaders registered, used to send payloads as bytes.
package standin;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import io.netty.buffer.Unpooled;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public final class Payloads {
    private static final Map<ResourceLocation, StreamCodec<? super RegistryFriendlyByteBuf, ?>> CLIENTBOUND =
            new LinkedHashMap<>();

    private Payloads() {
    }

    public static <T extends CustomPacketPayload> void registerClientbound(CustomPacketPayload.Type<T> type,
                                                                           StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        CLIENTBOUND.put(type.id(), codec);
    }

    /** Channels a client with the mod takes besides the payload types, such as a Forge channel. */
    private static final Set<ResourceLocation> CHANNELS = new LinkedHashSet<>();

    public static void registerChannel(ResourceLocation channel) {
        CHANNELS.add(channel);
    }

    /** The server-to-client channels a client with the mod takes. */
    public static Set<ResourceLocation> clientboundChannels() {
        Set<ResourceLocation> all = new LinkedHashSet<>(CLIENTBOUND.keySet());
        all.addAll(CHANNELS);
        return all;
    }

    /** The payload written with its codec and read back, as the other side receives it. */
    @SuppressWarnings("unchecked")
    public static CustomPacketPayload overTheWire(CustomPacketPayload payload) {
        StreamCodec<? super RegistryFriendlyByteBuf, CustomPacketPayload> codec =
                (StreamCodec<? super RegistryFriendlyByteBuf, CustomPacketPayload>) CLIENTBOUND.get(payload.type().id());
        if (codec == null) {
            throw new IllegalArgumentException("No codec for " + payload.type().id());
        }
        // Decoding runs against an empty registry access, unlike a live connection, whose buffers
        // carry the server's registries.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        codec.encode(buf, payload);
        return codec.decode(buf);
    }
}
