package com.lanribex.chronocraft.client.entity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/**
 * The Sandwraith head: the hood flares and the jaw opens wide while diving;
 * otherwise both breathe gently.
 */
public class SandwraithModel extends ShatteredModel {
    private final ModelPart head, jaw, hoodL, hoodR;

    public SandwraithModel(ModelPart root) {
        super(root);
        this.head = root.getChild("root").getChild("head");
        this.jaw = head.getChild("jaw");
        this.hoodL = head.getChild("hood_l");
        this.hoodR = head.getChild("hood_r");
    }

    @Override
    public void setupAnim(ShatteredRenderState s) {
        super.setupAnim(s);
        float t = s.ageInTicks;
        // While diving, the flare is a fixed 0.45; otherwise it breathes gently around 0.
        float flare = s.diving ? 0.45f : Mth.sin(t * 0.08f) * 0.08f;
        hoodL.yRot += flare;
        hoodR.yRot -= flare;
        jaw.xRot += s.diving ? 0.65f : 0.05f + Mth.sin(t * 0.1f) * 0.05f;
        head.xRot += s.xRot * Mth.DEG_TO_RAD;
        head.zRot += Mth.sin(t * 0.15f) * 0.08f;
    }

    /** Body segments — no animation of their own. */
    public static class Segment extends ShatteredModel {
        public Segment(ModelPart root) {
            super(root);
        }
    }
}
