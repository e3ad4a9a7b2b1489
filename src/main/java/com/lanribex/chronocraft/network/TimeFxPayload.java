package com.lanribex.chronocraft.network;

import com.lanribex.chronocraft.Chronocraft;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * A time effect, fanned out to nearby clients: rewind, stasis, the paradox, the curse, the boss
 * and dialogue. The kind constants below select which one.
 */
public record TimeFxPayload(int kind, int duration, double x, double y, double z, float radius)
        implements CustomPacketPayload {

    /**
     * These values travel as the kind field, so renumbering one changes what every client reads.
     */
    public static final int REWIND = 0;
    public static final int STASIS_START = 1;
    public static final int STASIS_END = 2;
    public static final int PARADOX = 3;
    public static final int STASIS_CHARGE = 4;
    public static final int CURSE = 5;
    public static final int CURSE_WAVE = 6;
    public static final int BOSS = 7;
    public static final int DIALOGUE = 8;

    public static final Type<TimeFxPayload> TYPE = new Type<>(Chronocraft.id("time_fx"));

    /**
     * Field order here is the wire order, and both sides must share it; a reordered pair still
     * compiles but corrupts every packet whose types differ.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TimeFxPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, TimeFxPayload::kind,
            ByteBufCodecs.VAR_INT, TimeFxPayload::duration,
            ByteBufCodecs.DOUBLE, TimeFxPayload::x,
            ByteBufCodecs.DOUBLE, TimeFxPayload::y,
            ByteBufCodecs.DOUBLE, TimeFxPayload::z,
            ByteBufCodecs.FLOAT, TimeFxPayload::radius,
            TimeFxPayload::new);

    /**
     * The radius narrows to float for the wire, so huge or very precise radii lose precision on
     * arrival.
     */
    public TimeFxPayload(int kind, int duration, Vec3 center, double radius) {
        this(kind, duration, center.x, center.y, center.z, (float) radius);
    }

    /** Forge's channel writes the payload here; it hands on to {@link #CODEC}, so the wire stays one. */
    public void encode(FriendlyByteBuf buf) {
        CODEC.encode(new RegistryFriendlyByteBuf(buf, RegistryAccess.EMPTY), this);
    }

    /** Forge's channel reads the payload back through {@link #CODEC}. */
    public static TimeFxPayload decode(FriendlyByteBuf buf) {
        return CODEC.decode(new RegistryFriendlyByteBuf(buf, RegistryAccess.EMPTY));
    }

    public Vec3 center() {
        return new Vec3(x, y, z);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Send to the players within range of the effect (at least 32 blocks, or twice its radius). */
    public static void sendNear(ServerLevel level, TimeFxPayload payload) {
        Vec3 center = payload.center();
        // Distances are compared squared to skip a square root; with radius 10 the range stays 32
        // (1024 squared), with radius 40 it becomes 80 (6400).
        double range = Math.max(32, payload.radius() * 2);
        for (ServerPlayer player : level.players()) {
            if (player.position().distanceToSqr(center) <= range * range) {
                Chronocraft.platform().sendTimeFx(player, payload);
            }
        }
    }
}
