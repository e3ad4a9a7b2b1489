package com.lanribex.chronocraft.client.entity;

import com.lanribex.chronocraft.entity.StillbornTitan;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/**
 * The Stillborn Titan — a heavy biped gait: legs on opposite phases with knee kicks, arms
 * counter-swinging, and a body heave on every step. The heart turns slowly, the chunks tremble and
 * the outer ones drift, hidden as they are lost, and the slam is telegraphed: arms wound overhead
 * with the torso leaned back, then driven down.
 */
public class StillbornTitanModel extends ShatteredModel {
    private final ModelPart body;
    private final ModelPart heart;
    private final ModelPart head;
    /**
     * Twelve chunks, matching the 12 that the glow and visibility treat as full.
     */
    private final ModelPart[] chunks = new ModelPart[StillbornTitan.CHUNKS];
    private final ModelPart[] arms = new ModelPart[2];
    private final ModelPart[] fists = new ModelPart[2];
    private final ModelPart[] thighs = new ModelPart[2];
    private final ModelPart[] shins = new ModelPart[2];

    public StillbornTitanModel(ModelPart root) {
        super(root);
        ModelPart frame = root.getChild("root");
        body = frame.getChild("body");
        heart = body.getChild("heart");
        head = body.getChild("head");

        for (int i = 0; i < chunks.length; i++) {
            chunks[i] = body.getChild("chunk_" + i);
        }
        // index 0 is the left side, index 1 the right
        String[] side = {"l", "r"};
        for (int i = 0; i < 2; i++) {
            arms[i] = body.getChild("arm_" + side[i]);
            fists[i] = arms[i].getChild("fist_" + side[i]);
            thighs[i] = frame.getChild("thigh_" + side[i]);
            shins[i] = thighs[i].getChild("shin_" + side[i]);
        }
    }

    @Override
    public void setupAnim(ShatteredRenderState state) {
        super.setupAnim(state);

        float t = state.ageInTicks;

        // the gait: opposite hip swings with a knee kick on the walk clock, and the body sways and
        // heaves on every step (scaled by walk speed, so it is still when standing)
        float cycle = state.walkAnimationPos * 0.45f; // slowed walk clock
        float pace = Math.min(1f, state.walkAnimationSpeed * 1.5f); // full intensity from a walk speed of ~0.67
        for (int i = 0; i < 2; i++) {
            float swing = Mth.cos(cycle + i * Mth.PI) * 0.45f * pace; // peak hip swing, ~26°
            thighs[i].xRot += swing;
            // Only the negative half of the swing bends the knee, at 60% of it.
            shins[i].xRot += Math.max(0f, -swing) * 0.6f; // knee kick on the back-swing
            arms[i].xRot -= swing * 0.7f; // arms counter-swing
        }
        body.zRot += Mth.sin(cycle) * 0.05f * pace; // per-step torso sway
        // Abs of cos peaks twice per cycle, once per footfall.
        body.y += Math.abs(Mth.cos(cycle)) * 1.5f * pace; // per-step heave height

        // the head follows the look direction at half strength
        head.yRot += state.yRot * Mth.DEG_TO_RAD * 0.5f; // half-strength yaw
        head.xRot += state.xRot * Mth.DEG_TO_RAD * 0.5f; // half-strength pitch

        // the heart turns on two axes at different rates
        heart.yRot += t * 0.04f; // slow heart turn, y (~8 s period)
        heart.xRot += t * 0.025f; // slower counter-tumble on x

        // the chunks: only the remaining ones are visible; each trembles in place, and chunks 4 and up
        // also bob up and down
        for (int i = 0; i < chunks.length; i++) {
            ModelPart chunk = chunks[i];
            // Chunks at index state.chunks and above are hidden, so chunks are lost from the
            // highest index down.
            chunk.visible = i < state.chunks;
            float trembleAmp = i < 4 ? 0.01f : 0.04f; // small tremble for the first four, 4× for the rest
            chunk.xRot += Mth.sin(t * 0.9f + i * 1.7f) * trembleAmp; // ~2.9 Hz at 20 TPS — per-chunk phase offsets keep them unsynced
            chunk.zRot += Mth.cos(t * 0.7f + i * 2.3f) * trembleAmp; // ~2.2 Hz on a second axis so they never beat together
            if (i >= 4) {
                chunk.y += Mth.sin(t * 0.05f + i) * 0.6f; // slow vertical bob, ~6 s period
            }
        }

        // the slam — wind-up raises the arms overhead with the torso leaned back; after the slam the
        // arms are driven down and the torso forward, recovering over 12 ticks
        float windUp = state.windUp;
        // Impact is 1 at slamAge 0 and falls to 0 by age 12; a negative slamAge means no slam.
        float impact = state.slamAge >= 0 ? Math.max(0f, 1f - state.slamAge / 12f) : 0f; // 12-tick (~0.6 s) impact recovery
        for (int i = 0; i < 2; i++) {
            // This adds to the walk swing, so both can apply in the same frame.
            arms[i].xRot -= windUp * 2.9f; // full wind-up swings both arms to ~166° overhead
            arms[i].zRot += (i == 0 ? 1 : -1) * windUp * 0.25f; // a slight outward spread
            fists[i].xRot -= windUp * 0.4f; // fists bend back a little further

            arms[i].xRot -= impact * 1.2f; // the slam drives the arms down
        }
        body.xRot += -windUp * 0.15f + impact * 0.35f; // lean back on wind-up, forward on impact
    }
}
