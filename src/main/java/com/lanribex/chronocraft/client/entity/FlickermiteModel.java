package com.lanribex.chronocraft.client.entity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/**
 * The Flickermite: a wind-up bug. Its wind-up key turns slowly, faster while it
 * hunts; the legs step tripod-fashion; the mandibles chatter while hunting.
 */
public class FlickermiteModel extends ShatteredModel {
    private final ModelPart body, mandibles, key;
    private final ModelPart[] legs = new ModelPart[6];

    public FlickermiteModel(ModelPart root) {
        super(root);
        this.body = root.getChild("root").getChild("body");
        this.mandibles = body.getChild("head").getChild("mandibles");
        this.key = body.getChild("key_stem");
        for (int i = 0; i < 3; i++) {
            legs[i] = body.getChild("leg_l" + i);
            legs[i + 3] = body.getChild("leg_r" + i);
        }
    }

    @Override
    public void setupAnim(ShatteredRenderState s) {
        super.setupAnim(s);
        float t = s.ageInTicks;
        float ph = s.phase;
        // Legs step tripod-fashion (0-2 left, 3-5 right) and rest when still.
        float ls = Math.min(1f, s.walkAnimationSpeed * 2.5f);
        // The phase offsets the gait per entity, so a group does not step in unison.
        float wp = s.walkAnimationPos * 1.8f + ph;
        for (int i = 0; i < 6; i++) {
            boolean left = i < 3;
            // The XOR puts left 0 and 2 together with right 1 in one tripod, half a cycle (PI)
            // from the other tripod.
            float p = wp + ((i % 3 == 1) ^ left ? 0f : Mth.PI);
            // Right legs are mirrored so both sides move symmetrically.
            legs[i].zRot += Mth.cos(p) * 0.5f * ls * (left ? 1 : -1);
            legs[i].yRot += Mth.sin(p) * 0.4f * ls * (left ? 1 : -1);
        }
        // The wind-up key turns slowly, faster while it hunts.
        key.yRot = t * (s.hunting ? 0.5f : 0.1f);
        mandibles.xRot += s.hunting ? Mth.sin(t * 2.6f) * 0.25f : 0f;
        // phase also staggers the bob between individuals.
        body.y += Mth.sin(t * 0.35f + ph) * 0.15f;
    }
}
