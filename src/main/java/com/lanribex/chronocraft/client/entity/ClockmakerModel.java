package com.lanribex.chronocraft.client.entity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/**
 * The Clockmaker boss. Its clock-face head has hands that tick forward with its
 * age and spin backwards while it rewinds.
 */
public class ClockmakerModel extends ShatteredModel {
    private final ModelPart body, head, hourHand, minuteHand;
    private final ModelPart armL, armR;
    private final ModelPart legL, legR, tailL, tailR;

    public ClockmakerModel(ModelPart root) {
        super(root);
        ModelPart base = root.getChild("root");
        this.body = base.getChild("body");
        this.head = body.getChild("head");
        ModelPart face = head.getChild("face");
        this.hourHand = face.getChild("hour_hand");
        this.minuteHand = face.getChild("minute_hand");
        this.armL = body.getChild("arm_l");
        this.armR = body.getChild("arm_r");
        this.legL = base.getChild("leg_l");
        this.legR = base.getChild("leg_r");
        this.tailL = body.getChild("tail_l");
        this.tailR = body.getChild("tail_r");
    }

    @Override
    public void setupAnim(ShatteredRenderState s) {
        super.setupAnim(s);
        float t = s.ageInTicks;
        // walkAnimationPos is halved for a slow stride.
        float wp = s.walkAnimationPos * 0.5F;
        // Walk weight is capped at 1, so speed fades the gait in without overdriving it.
        float ww = Math.min(1.0F, s.walkAnimationSpeed * 1.4F);
        // Slow gait: the legs pump opposite each other.
        legL.xRot += Mth.cos(wp) * 0.7F * ww;
        legR.xRot -= Mth.cos(wp) * 0.7F * ww;
        // The left arm swings with the gait, weaker.
        armL.xRot -= Mth.cos(wp) * 0.4F * ww;
        // The tails lift with speed and flutter slightly out of phase.
        tailL.xRot += 0.15F + ww * 0.35F + Mth.sin(wp * 2.0F) * 0.1F * ww;
        // The right tail uses the same flutter offset by 1 radian, so it does not move in lockstep
        // with the left.
        tailR.xRot += 0.15F + ww * 0.35F + Mth.sin(wp * 2.0F + 1.0F) * 0.1F * ww;
        // The face tracks the quarry in 15-degree steps.
        float sy = Mth.floor(s.yRot / 15.0F) * 15.0F * Mth.DEG_TO_RAD;
        head.yRot += sy;
        head.xRot += s.xRot * Mth.DEG_TO_RAD * 0.5F;
        // The tilt flips sign every 20 ticks.
        head.zRot += ((int) (t / 20.0F) % 2 == 0 ? 1 : -1) * 0.04F;
        if (s.rewinding) {
            // While rewinding, the hands spin backwards, the minute hand about 11 times faster
            // than the hour hand.
            minuteHand.zRot -= t * 0.8F;
            hourHand.zRot -= t * 0.07F;
            body.zRot += Mth.sin(t * 1.3F) * 0.03F;
        } else {
            // The minute hand jumps one sixtieth of a turn every 20 ticks.
            minuteHand.zRot += (Mth.floor(t / 20.0F)) * Mth.TWO_PI / 60.0F;
            hourHand.zRot += t * 0.002F;
        }
        // Base pose with the arm slightly forward; the swing is added on top.
        armR.xRot += -0.25F;
        if (s.swing > 0.0F) {
            // sin(swing*PI) rises and falls once over the swing, from 0 back to 0.
            float sw = Mth.sin(s.swing * Mth.PI);
            armR.xRot -= sw * 1.3F;
            armR.yRot += Mth.sin(Mth.sqrt(s.swing) * Mth.TWO_PI) * 0.8F;
            body.yRot += Mth.sin(Mth.sqrt(s.swing) * Mth.TWO_PI) * 0.25F;
        }
    }
}
