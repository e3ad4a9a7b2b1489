package com.lanribex.chronocraft.client;

import net.minecraft.client.Minecraft;

/**
 * Camera effects: a gliding fov pull, a decaying fov punch and a trauma-based
 * shake. Fov offsets are scaled by the "fov effect scale" option, the shake
 * by the "screen effect scale" option.
 */
public final class CameraFx {

    private static float pull;
    private static float pullTarget;
    private static float pullStep;

    private static float kick;

    private static float kickOld;
    private static float pullOld;

    private static float trauma;
    private static float traumaOld;

    private static int ticks;

    private CameraFx() {
    }

    /** The dolly: glide toward a fov offset; + is a telephoto pull-in. */
    public static void pull(float target, int duration) {
        pullTarget = target;
        // The step is fixed when the pull starts, so the glide is linear and lands in about
        // duration ticks; a zero or negative duration is treated as 1, jumping in one tick.
        // Example: pull 0 to 0.3 over 10 ticks steps 0.03 a tick.
        pullStep = Math.abs(target - pull) / Math.max(1, duration);
    }

    /** The punch: an fov offset that decays away by itself each tick. */
    public static void punch(float amplitude) {
        kick += amplitude;
    }

    /** The shake: a one-shot worth of trauma, decaying by itself. */
    public static void shake(float strength) {
        trauma = Math.min(1, trauma + strength);
    }

    /** Kill everything, snapping the camera home. */
    public static void reset() {
        pull = pullTarget = pullOld = 0;
        kick = kickOld = 0;
        trauma = traumaOld = 0;
    }

    public static void tick() {
        ticks++;
        pullOld = pull;
        // Clamping to the target stops overshoot, so the pull settles exactly on it and then
        // stays.
        pull = pull < pullTarget ? Math.min(pullTarget, pull + pullStep) : Math.max(pullTarget, pull - pullStep);
        kickOld = kick;
        // Each tick keeps 72% of the punch, so 0.1 falls below the 0.001 cutoff after about 14
        // ticks.
        kick *= 0.72f;
        // Snapping to zero lets fovScale take its early return of exactly 1 instead of chasing a
        // tail that never quite reaches zero.
        if (Math.abs(kick) < 1e-3f) kick = 0;
        traumaOld = trauma;
        // From full trauma of 1 this runs out in about 23 ticks.
        trauma = Math.max(0, trauma - 0.045f);
    }

    /** Multiplier for the fov: 1 when calm, shifted mid-kick or mid-pull. */
    public static float fovScale(float partial) {
        float delta = lerp(partial, pullOld, pull) + lerp(partial, kickOld, kick);
        // When calm, the options are never read and the fov is left exactly unchanged.
        if (delta == 0) return 1;
        double scale = Minecraft.getInstance().options.fovEffectScale().get();
        return 1 + delta * (float) scale;
    }

    /** Whether the view should be perturbed at all. */
    public static boolean shaking() {
        // The old value is checked too, so the last frame that interpolates down to zero still
        // counts as shaking.
        return trauma > 0 || traumaOld > 0;
    }

    /** Yaw/pitch wobble for this frame, scaled by the screen-effects option. */
    public static float shakeYaw(float partial) {
        return shake(partial, 0) * 3.0f;
    }

    public static float shakePitch(float partial) {
        // The phase offset keeps pitch from moving in step with yaw.
        return shake(partial, 7.3f) * 2.2f;
    }

    private static float shake(float partial, float phase) {
        float time = (ticks + partial) * 0.9f + phase;
        // Three inharmonic sines read as handheld jitter rather than a jukebox.
        float noise = (float) (Math.sin(time * 2.1) * 0.5
                + Math.sin(time * 3.7 + 1.3) * 0.3
                + Math.sin(time * 6.9 + 4.1) * 0.2);
        float intensity = lerp(partial, traumaOld, trauma);
        double scale = Minecraft.getInstance().options.screenEffectScale().get();
        // Trauma is squared so small amounts barely move the view and large ones grow quickly: 0.5
        // trauma gives a quarter of the full wobble.
        return noise * intensity * intensity * (float) scale;
    }

    private static float lerp(float partial, float from, float to) {
        return from + (to - from) * partial;
    }
}
