package com.lanribex.chronocraft.client.entity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/**
 * The hound's body sits raised on jointed legs; the jaw snaps and the heart
 * spins faster when it hunts.
 */
public class TickhoundModel extends ShatteredModel {

    private final ModelPart body, heart, head, jaw, tail;
    private final ModelPart[] upper = new ModelPart[2], lower = new ModelPart[2];
    private final ModelPart[] thigh = new ModelPart[2], shin = new ModelPart[2];

    public TickhoundModel(ModelPart root) {
        super(root);
        ModelPart master = root.getChild("root");
        this.body = master.getChild("body");
        this.heart = body.getChild("heart");
        this.head = body.getChild("neck").getChild("head");
        this.jaw = head.getChild("jaw");
        this.tail = body.getChild("waist").getChild("tail_rod");
        String[] sides = {"l", "r"};
        for (int i = 0; i < 2; i++) {
            this.upper[i] = body.getChild("fl_upper_" + sides[i]);
            this.lower[i] = upper[i].getChild("fl_lower_" + sides[i]);
            this.thigh[i] = master.getChild("rl_thigh_" + sides[i]);
            this.shin[i] = thigh[i].getChild("rl_shin_" + sides[i]);
        }
    }

    @Override
    public void setupAnim(ShatteredRenderState s) {
        // The parent runs first, so every rotation and offset below is added on top of the pose it
        // leaves rather than replacing it.
        super.setupAnim(s);
        float t = s.ageInTicks;
        // Trot — diagonal pairs (front-left + rear-right) move together.
        float swing = Math.min(1f, s.walkAnimationSpeed * 1.5f);
        float gait = s.walkAnimationPos * 0.9f;
        for (int side = 0; side < 2; side++) {
            // Side 1 runs half a period behind side 0, so each front leg swings opposite its own
            // rear leg and matches the rear leg on the other side.
            float phase = side == 0 ? 0f : Mth.PI;
            // The swing grows with walk speed and caps at speed 2/3, where 0.8 rad is reached.
            float a = tri(gait + phase) * 0.8f * swing;
            upper[side].xRot += a;
            // The forearm bends only on the back half of the swing, when a is negative; the shin
            // bends only when a is positive.
            lower[side].xRot += Math.max(0f, -a) * 0.9f;
            thigh[side].xRot -= a;
            shin[side].xRot += Math.max(0f, a) * 0.7f;
        }
        // The heart spins faster when it is chasing something.
        heart.zRot += t * (s.hunting ? 0.45f : 0.15f);
        // Tail wag, clamped into a square-ish swing.
        tail.zRot += Mth.clamp(Mth.sin(t * 0.314f) * 4f, -1f, 1f) * 0.5f;
        // When not hunting, the head twitches with the glitch counter.
        head.zRot += s.hunting ? 0f : (s.glitch / 4 % 3 - 1) * 0.12f;
        // yRot is in degrees; the head follows 60% of the turn, so 50 degrees gives about 0.52
        // rad.
        head.yRot += s.yRot * Mth.DEG_TO_RAD * 0.6f;
        // Snapping jaw.
        jaw.xRot += 0.08f + (s.hunting ? Math.abs(Mth.sin(t * 2.2f)) * 0.12f : 0f)
                + s.crouch * 0.5f;
        // Front legs draw back as it crouches.
        for (int b = 0; b < 2; b++) {
            upper[b].xRot -= s.crouch * 0.3f;
        }
        // Pounce compression — fold the legs under a lowered body as it tenses.
        body.y += s.crouch * 2.5f;
        head.xRot += s.crouch * 0.35f;
        for (int b = 0; b < 2; b++) {
            thigh[b].y += s.crouch * 2f;
            thigh[b].xRot -= s.crouch * 0.5f;
            shin[b].xRot += s.crouch * 0.7f;
        }
    }

    /** Triangle wave with period 2π, ranging from -1 to 1. */
    private static float tri(float phase) {
        // Java's % keeps the sign of the dividend, so a negative phase gives a negative fraction
        // that is wrapped into [0, 1) below.
        float frac = (phase / Mth.TWO_PI) % 1f;
        if (frac < 0f) {
            frac += 1f;
        }
        // For example, frac 0 gives -1, frac 0.25 gives 0, frac 0.5 gives 1 and frac 0.75 gives 0.
        return frac < 0.5f ? frac * 4f - 1f : 3f - frac * 4f;
    }
}
