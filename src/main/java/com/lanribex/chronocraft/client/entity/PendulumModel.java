package com.lanribex.chronocraft.client.entity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/** The pendulum: a rod that swings, wider while it is exposed. */
public class PendulumModel extends ShatteredModel {
    private final ModelPart rod;

    public PendulumModel(ModelPart root) {
        super(root);
        this.rod = root.getChild("root").getChild("rod");
    }

    @Override
    public void setupAnim(ShatteredRenderState s) {
        super.setupAnim(s);
        // Wider swing while exposed.
        rod.zRot += Mth.sin(s.ageInTicks * 0.105F + s.phase) * (s.exposed ? 0.55F : 0.35F);
    }
}
