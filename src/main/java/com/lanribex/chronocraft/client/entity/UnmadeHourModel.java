package com.lanribex.chronocraft.client.entity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/** The boss: a swaying hourglass form with a dial whose hands race when it casts. */
public class UnmadeHourModel extends ShatteredModel {

    private final ModelPart root;
    private final ModelPart stream;
    private final ModelPart hourHand;
    private final ModelPart minuteHand;
    private final ModelPart brokenPillar;
    private final ModelPart upperBulb;

    public UnmadeHourModel(ModelPart root) {
        super(root);
        this.root = root.getChild("root");
        this.stream = this.root.getChild("stream");
        ModelPart dial = this.root.getChild("neck").getChild("dial");
        this.hourHand = dial.getChild("hour_hand");
        this.minuteHand = dial.getChild("minute_hand");
        this.brokenPillar = this.root.getChild("pillar_3");
        this.upperBulb = this.root.getChild("upper_bulb");
    }

    @Override
    public void setupAnim(ShatteredRenderState state) {
        // The sway and hand motion below are added on top of the base pose the parent sets up.
        super.setupAnim(state);
        float t = state.ageInTicks;
        // The whole form sways slowly.
        root.zRot += Mth.sin(t * 0.02f + state.phase) * 0.06f;
        root.xRot += Mth.cos(t * 0.017f) * 0.04f;
        // The dial runs backwards fast while casting, forwards idly otherwise.
        if (state.casting) {
            // Casting turns the minute hand 12 times as fast as the hour hand, the same ratio as
            // the idle branch, 0.05 against about 0.004.
            minuteHand.zRot -= t * 0.9f;
            hourHand.zRot -= t * 0.075f;
        } else {
            minuteHand.zRot += t * 0.05f;
            hourHand.zRot += t * 0.004f;
        }
        // The stream jitters sideways with the glitch counter.
        stream.x += (state.glitch % 3 - 1) * 0.15f;
        // The broken pillar sways gently.
        brokenPillar.zRot += Mth.sin(t * 0.04f) * 0.05f;
        // From boss phase 2 on, the upper bulb wobbles and rises one unit per
        // phase beyond the first.
        if (state.bossPhase >= 2) {
            upperBulb.zRot += Mth.sin(t * 0.3f) * 0.01f * state.bossPhase;
            // At phase 2 the bulb rises 1 unit, at phase 3 it rises 2, and the wobble also grows
            // with each phase.
            upperBulb.y -= state.bossPhase - 1; // rises (MC y-down)
        }
    }
}
