package com.lanribex.chronocraft.client;

import com.lanribex.chronocraft.Chronocraft;
import com.lanribex.chronocraft.mixin.ChannelAccessor;
import com.lanribex.chronocraft.mixin.SoundEngineAccessor;
import com.lanribex.chronocraft.mixin.SoundManagerAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;

import org.lwjgl.openal.AL10;
import org.lwjgl.openal.EXTEfx;

/**
 * World-wide sound bend for time effects: a global pitch multiplier plus an
 * OpenAL low-pass, so sounds slow AND muffle. The muffle layer is skipped when
 * Sound Physics Remastered is installed.
 *
 * <p>Only chronocraft's own sounds are exempt.
 */
public final class WorldAudio {
    /** Soft dependency guard. */
    private static final boolean SOUND_PHYSICS = classExists("com.sonicether.soundphysics.SoundPhysicsMod");

    private WorldAudio() {
    }

    /**
     * Current values being applied; 1 is neutral for all three.
     */
    private static float pitch = 1f, gain = 1f, highs = 1f;
    private static float toPitch = 1f, toGain = 1f, toHighs = 1f;
    /**
     * Per-tick step sizes, fixed when target is called, so every glide finishes in the same number
     * of ticks.
     */
    private static float pitchStep, gainStep, highsStep;
    private static boolean bent;
    /** OpenAL filter id: 0 = not yet tried, negative = unavailable. */
    private static int filter;

    /**
     * Sets new targets, reached by gliding over {@code ticks} client ticks.
     * {@code highs} is the linear low-pass high-frequency gain (1 = clean, 0 = removed).
     */
    public static void target(float newPitch, float newGain, float newHighs, int ticks) {
        // Repeating the same target is ignored, so calling it every tick does not restart the
        // glide.
        if (newPitch == toPitch && newGain == toGain && newHighs == toHighs) {
            return;
        }
        toPitch = newPitch;
        toGain = newGain;
        toHighs = newHighs;
        // Zero or negative ticks mean a one-tick jump, which avoids dividing by zero.
        int n = Math.max(1, ticks);
        // Steps are absolute values because approach works out the direction itself.
        pitchStep = Math.abs(toPitch - pitch) / n;
        gainStep = Math.abs(toGain - gain) / n;
        highsStep = Math.abs(toHighs - highs) / n;
    }

    public static void reset() {
        target(1f, 1f, 1f, 1);
    }

    /** Client tick entry; applies the glide to every live non-chronocraft source. */
    public static void tick(Minecraft mc) {
        pitch = approach(pitch, toPitch, pitchStep);
        gain = approach(gain, toGain, gainStep);
        highs = approach(highs, toHighs, highsStep);

        // Exact float equality works because approach clamps onto the target.
        boolean neutral = pitch == 1f && gain == 1f && highs == 1f;
        // Once back at neutral, sources are touched one more time to restore them, then left
        // alone.
        if (neutral && !bent) {
            return;
        }

        apply(mc, neutral);
        bent = !neutral;
    }

    private static float approach(float from, float to, float by) {
        return from < to ? Math.min(to, from + by) : Math.max(to, from - by);
    }

    private static void apply(Minecraft mc, boolean restore) {
        var engine = (SoundEngineAccessor) ((SoundManagerAccessor) mc.getSoundManager()).chronocraft$engine();
        var channels = engine.chronocraft$channels();
        float p = pitch, g = gain, h = highs;
        for (var entry : channels.entrySet()) {
            var sound = entry.getKey();
            if (Chronocraft.MOD_ID.equals(sound.getLocation().getNamespace())) {
                continue;
            }
            // Clamped to 0.5 to 2.0, the same range the base pitch is restored into.
            float base = Mth.clamp(sound.getPitch(), 0.5f, 2.0f);
            // Pitch and filter changes run through the channel's execute, in the sound engine's
            // context.
            entry.getValue().execute(channel -> {
                channel.setPitch(restore ? base : base * p);
                if (!SOUND_PHYSICS) {
                    muffle(((ChannelAccessor) channel).chronocraft$source(), restore, g, h);
                }
            });
        }
    }

    private static void muffle(int source, boolean restore, float g, float h) {
        if (filter == 0) {
            filter = makeFilter();
        }
        // Once makeFilter has failed, muffling stays off for the rest of the session.
        if (filter < 0) {
            return;
        }
        if (restore) {
            // Filter 0 detaches the low-pass from the source.
            AL10.alSourcei(source, EXTEfx.AL_DIRECT_FILTER, 0);
            return;
        }
        // The single shared filter is updated with the current values, then attached.
        EXTEfx.alFilterf(filter, EXTEfx.AL_LOWPASS_GAIN, g);
        EXTEfx.alFilterf(filter, EXTEfx.AL_LOWPASS_GAINHF, h);
        AL10.alSourcei(source, EXTEfx.AL_DIRECT_FILTER, filter);
    }

    private static int makeFilter() {
        try {
            int f = EXTEfx.alGenFilters();
            EXTEfx.alFilteri(f, EXTEfx.AL_FILTER_TYPE, EXTEfx.AL_FILTER_LOWPASS);
            // An AL error or a zero id also counts as unavailable (-1).
            return AL10.alGetError() == AL10.AL_NO_ERROR && f != 0 ? f : -1;
        } catch (Throwable noEfx) {
            Chronocraft.LOGGER.info("No OpenAL EFX on this sound device; time effects will not muffle sounds");
            return -1;
        }
    }

    private static boolean classExists(String name) {
        try {
            // Checks without initialising the class, so the other mod's code does not run.
            Class.forName(name, false, WorldAudio.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

}
