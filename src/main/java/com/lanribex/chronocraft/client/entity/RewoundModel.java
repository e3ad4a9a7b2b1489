package com.lanribex.chronocraft.client.entity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/**
 * Rewound — a figure turned around backwards: a stiff-legged shuffle, gently
 * swaying arms and head, and a topple forward as it falls.
 */
public class RewoundModel extends ShatteredModel {
    private final ModelPart turned, head, coatTail;
    private final ModelPart armL, armR, thighL, thighR, shinL, shinR;

    public RewoundModel(ModelPart root) {
        super(root);
        this.turned = root.getChild("root").getChild("turned");
        ModelPart body = turned.getChild("body");
        this.head = body.getChild("head");
        this.coatTail = body.getChild("coat_tail");
        this.armL = body.getChild("arm_l");
        this.armR = body.getChild("arm_r");
        this.thighL = turned.getChild("thigh_l");
        this.thighR = turned.getChild("thigh_r");
        this.shinL = thighL.getChild("shin_l");
        this.shinR = thighR.getChild("shin_r");
    }

    @Override
    public void setupAnim(ShatteredRenderState s) {
        super.setupAnim(s);
        float t = s.ageInTicks;
        float sp = s.walkAnimationSpeed;
        // walkAnimationPos is negated so the gait plays backwards.
        float wp = -s.walkAnimationPos * 0.6662f;
        // Stiff-legged shuffle: the legs swing, the knees bend a little.
        thighL.xRot += Mth.sin(wp) * 0.9f * sp;
        thighR.xRot += Mth.sin(wp + Mth.PI) * 0.9f * sp;
        // max(0, ...) lets knees bend one way only, and 0.6 rad behind the thigh.
        shinL.xRot += Math.max(0f, Mth.sin(wp + 0.6f)) * 0.9f * sp;
        shinR.xRot += Math.max(0f, Mth.sin(wp + Mth.PI + 0.6f)) * 0.9f * sp;
        // Arms sway gently; the head tilts side to side.
        armL.xRot += Mth.cos(t * 0.09f) * 0.06f;
        armR.xRot += Mth.cos(t * 0.09f + 1f) * 0.06f;
        // The whole figure is turned half a turn, so head angles are applied inside the turned
        // frame.
        turned.yRot += Mth.PI;
        head.yRot += s.yRot * Mth.DEG_TO_RAD;
        // Pitch is negated because of the half turn.
        head.xRot += -s.xRot * Mth.DEG_TO_RAD;
        head.zRot += Mth.sin(t * 0.07f) * 0.15f;
        coatTail.xRot += 0.4f + Mth.sin(t * 0.2f) * 0.15f;
        // fallen scales the topple, up to a quarter turn (PI/2) when it equals 1.
        turned.xRot += s.fallen * (Mth.PI / 2f); // stiff topple as it falls
    }
}
