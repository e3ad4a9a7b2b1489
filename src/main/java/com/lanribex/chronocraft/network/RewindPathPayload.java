package com.lanribex.chronocraft.network;

import com.lanribex.chronocraft.Chronocraft;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * A rewind's whole path for its user, one sample per rewind tick, so the client can glide along it
 * instead of being teleported each tick.
 */
public record RewindPathPayload(double[] xs, double[] ys, double[] zs, float[] yaws, float[] pitches)
        implements CustomPacketPayload {

    /**
     * Both sides must register this id for the payload to be matched.
     */
    public static final Type<RewindPathPayload> TYPE = new Type<>(Chronocraft.id("rewind_path"));

    /**
     * The sample count goes first, then each sample's fields in record order; both sides must
     * share it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RewindPathPayload> CODEC = StreamCodec.of(
            (buf, path) -> {
                // Each of the five arrays must be as long as xs, which sets the count; a shorter
                // one throws while encoding.
                ByteBufCodecs.VAR_INT.encode(buf, path.size());
                for (int i = 0; i < path.size(); i++) {
                    // Each sample is three doubles and two floats, 32 bytes: a 20-tick path is 640
                    // bytes plus the count.
                    ByteBufCodecs.DOUBLE.encode(buf, path.xs()[i]);
                    ByteBufCodecs.DOUBLE.encode(buf, path.ys()[i]);
                    ByteBufCodecs.DOUBLE.encode(buf, path.zs()[i]);
                    ByteBufCodecs.FLOAT.encode(buf, path.yaws()[i]);
                    ByteBufCodecs.FLOAT.encode(buf, path.pitches()[i]);
                }
            },
            buf -> {
                int n = ByteBufCodecs.VAR_INT.decode(buf);
                // The record's arrays are filled in place after it is built; a count of 0 gives an
                // empty path.
                RewindPathPayload path = new RewindPathPayload(new double[n], new double[n], new double[n],
                        new float[n], new float[n]);
                for (int i = 0; i < n; i++) {
                    path.xs()[i] = ByteBufCodecs.DOUBLE.decode(buf);
                    path.ys()[i] = ByteBufCodecs.DOUBLE.decode(buf);
                    path.zs()[i] = ByteBufCodecs.DOUBLE.decode(buf);
                    path.yaws()[i] = ByteBufCodecs.FLOAT.decode(buf);
                    path.pitches()[i] = ByteBufCodecs.FLOAT.decode(buf);
                }
                return path;
            });

    /** Forge's channel writes the payload here; it hands on to {@link #CODEC}, so the wire stays one. */
    public void encode(FriendlyByteBuf buf) {
        // An empty registry access is enough while the codec writes only numbers and looks up no
        // registry entries.
        CODEC.encode(new RegistryFriendlyByteBuf(buf, RegistryAccess.EMPTY), this);
    }

    /** Forge's channel reads the payload back through {@link #CODEC}. */
    public static RewindPathPayload decode(FriendlyByteBuf buf) {
        return CODEC.decode(new RegistryFriendlyByteBuf(buf, RegistryAccess.EMPTY));
    }

    /** The number of samples, one per rewind tick. */
    public int size() {
        return xs.length;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
