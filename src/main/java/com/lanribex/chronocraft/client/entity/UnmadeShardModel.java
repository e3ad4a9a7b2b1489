package com.lanribex.chronocraft.client.entity;

import net.minecraft.client.model.geom.ModelPart;

/** A single spinning shard. */
public class UnmadeShardModel extends ShatteredModel {

    private final ModelPart shard;

    public UnmadeShardModel(ModelPart root) {
        super(root);
        this.shard = root.getChild("root").getChild("shard");
    }

    @Override
    public void setupAnim(ShatteredRenderState state) {
        super.setupAnim(state);
        // No limbs to move — it spins about a tilted axis.
        shard.yRot += state.ageInTicks * 0.08f + state.phase;
        // This adds a fixed tilt so the spin runs about a leaning axis.
        shard.zRot += 0.3f;
    }
}
