/*
 * Writes a TimeFxPayload and then a RewindPathPayload into one buffer and reads them back in the
 * same order. Each must decode to what was written, and no bytes may be left over.
 */
package com.lanribex.chronocraft.network;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import io.netty.buffer.Unpooled;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;

import org.junit.jupiter.api.Test;

class PayloadCodecTest {

    @Test
    void bothPayloadsRoundTripThroughABuffer() {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        // This constructor takes x, y and z as separate values, not a Vec3.
        TimeFxPayload fx = new TimeFxPayload(TimeFxPayload.STASIS_START, 300, 1.5, -60, 2.25, 16);
        // Five parallel arrays of three samples each: x, y, z, yaw and pitch.
        RewindPathPayload path = new RewindPathPayload(new double[] {1, 2, 3}, new double[] {-60, -59.5, -59},
                new double[] {4, 5, 6}, new float[] {10, 20, 30}, new float[] {-5, 0, 5});

        TimeFxPayload.CODEC.encode(buf, fx);
        RewindPathPayload.CODEC.encode(buf, path);

        // Decoding must follow the encode order, since both payloads share one buffer.
        assertEquals(fx, TimeFxPayload.CODEC.decode(buf));
        RewindPathPayload read = RewindPathPayload.CODEC.decode(buf);
        assertEquals(3, read.size());
        // The arrays are compared element by element. A record's generated equals would only
        // compare array references.
        assertArrayEquals(path.xs(), read.xs());
        assertArrayEquals(path.ys(), read.ys());
        assertArrayEquals(path.zs(), read.zs());
        assertArrayEquals(path.yaws(), read.yaws());
        assertArrayEquals(path.pitches(), read.pitches());
        // No bytes left over shows that each codec read exactly what it wrote.
        assertEquals(0, buf.readableBytes());
    }
}
