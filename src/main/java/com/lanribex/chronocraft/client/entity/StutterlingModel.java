package com.lanribex.chronocraft.client.entity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/**
 * The Stutterling — a biped whose walk cycle advances in steps: opposite limb pairs swing on a
 * quantized walk clock and the body shudders on a 3-tick clock. During a glitch event (driven by
 * {@link ShatteredRenderState#eventTicks}) the head snaps a quarter turn, and in its first ticks the
 * glitch parts show and the whole body jitters sideways.
 */
public class StutterlingModel extends ShatteredModel {
    private final ModelPart body, head, bodyGlitch, headGlitch, armL, armR, legL, legR, root;

    public StutterlingModel(ModelPart root) {
        super(root);
        this.root = root.getChild("root");
        this.body = this.root.getChild("body");
        this.head = body.getChild("head");
        this.bodyGlitch = body.getChild("body_glitch");
        this.headGlitch = head.getChild("head_glitch");
        this.armL = body.getChild("arm_l");
        this.armR = body.getChild("arm_r");
        this.legL = this.root.getChild("leg_l");
        this.legR = this.root.getChild("leg_r");
    }

    @Override
    public void setupAnim(ShatteredRenderState state) {
        super.setupAnim(state);
        // Flooring to a multiple of 3 holds the shudder still between steps.
        float t = Mth.floor(state.ageInTicks / 3) * 3; // step every 3 ticks
        // The walk clock moves in 0.7 steps, so the limbs jump between poses.
        float k = Mth.floor(state.walkAnimationPos / 0.7f) * 0.7f;

        // gait: opposite limb pairs share a beat on the quantized walk clock
        float s = state.walkAnimationSpeed;
        legL.xRot += Mth.cos(k * 0.9f) * 1.0f * s;
        legR.xRot += Mth.cos(k * 0.9f + Mth.PI) * 1.0f * s;
        armL.xRot += Mth.cos(k * 0.9f + Mth.PI) * 1.3f * s;
        armR.xRot += Mth.cos(k * 0.9f) * 1.3f * s;
        body.zRot += Mth.sin(t * 0.05f) * 0.02f; // glitchy shudder
        // the head follows the look direction
        head.yRot += state.yRot * Mth.DEG_TO_RAD;
        head.xRot += state.xRot * Mth.DEG_TO_RAD;

        // With eventTicks counting 9 to 1, the glitch parts show only for values 9, 8 and 7.
        boolean glitch = state.eventTicks > 6;
        bodyGlitch.visible = glitch;
        headGlitch.visible = glitch;
        if (state.eventTicks > 0) {
            // The snap direction depends on state.glitch parity. A negative odd value still gives
            // a nonzero result and so takes −1.
            head.zRot += (state.glitch % 2 == 0 ? 1 : -1) * (Mth.PI / 2); // head snaps a quarter turn either way
            if (glitch) {
                // state.glitch % 3 - 1 gives −1, 0 or +1 for a non-negative glitch; negative
                // values shift further left.
                root.x += (float) ((state.glitch % 3) - 1); // body jitters one unit sideways
            }
        }
    }
}
