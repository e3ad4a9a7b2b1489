package com.lanribex.chronocraft.client.entity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * The Paradox Twin — the viewer's own shape on the 64×64 player-skin layout, with wide
 * (4-pixel) or slim (3-pixel) arms. It walks like a player, looks where its head turns and
 * swings its right arm when it strikes.
 */
public class ParadoxTwinModel extends ShatteredModel {
    private final ModelPart head, body, armL, armR, legL, legR;

    public ParadoxTwinModel(ModelPart root) {
        super(root);
        this.head = root.getChild("head");
        this.body = root.getChild("body");
        this.armL = root.getChild("left_arm");
        this.armR = root.getChild("right_arm");
        this.legL = root.getChild("left_leg");
        this.legR = root.getChild("right_leg");
    }

    /**
     * Four-pixel arms, the player's wide layout.
     */
    public static LayerDefinition wide() {
        return layer(4);
    }

    /**
     * Three-pixel arms, the player's slim layout.
     */
    public static LayerDefinition slim() {
        return layer(3);
    }

    /** The player's boxes at their skin texture offsets; a slim arm hangs half a pixel lower. */
    private static LayerDefinition layer(int arm) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // A wide arm pivots at y 2, a slim one at y 2.5, half a pixel lower.
        float armY = arm == 4 ? 2.0F : 2.5F;
        root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-4, -8, -4, 8, 8, 8), PartPose.ZERO);
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(16, 16).addBox(-4, 0, -2, 8, 12, 4), PartPose.ZERO);
        // The box starts at 1 - arm so its inner face stays at x 1 beside the body: wide spans
        // -3..1, slim -2..1, pivoted at x -5.
        root.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(40, 16).addBox(1 - arm, -2, -2, arm, 12, 4),
                PartPose.offset(-5, armY, 0));
        // Mirrors the right arm: the inner face stays at x -1 and the box grows outward to arm -
        // 1, pivoted at x 5.
        root.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(32, 48).addBox(-1, -2, -2, arm, 12, 4),
                PartPose.offset(5, armY, 0));
        root.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(0, 16).addBox(-2, 0, -2, 4, 12, 4),
                PartPose.offset(-1.9F, 12, 0));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(16, 48).addBox(-2, 0, -2, 4, 12, 4),
                PartPose.offset(1.9F, 12, 0));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(ShatteredRenderState s) {
        // The rotations below add to the pose the base class leaves, so this call must come first.
        super.setupAnim(s);
        float wp = s.walkAnimationPos * 0.6662F;
        float ww = s.walkAnimationSpeed;
        // Opposite arm and leg swing together, as a player walks.
        legR.xRot += Mth.cos(wp) * 1.4F * ww;
        // Adding PI puts the legs half a cycle apart; each arm swings with the opposite leg.
        legL.xRot += Mth.cos(wp + Mth.PI) * 1.4F * ww;
        armR.xRot += Mth.cos(wp + Mth.PI) * ww;
        armL.xRot += Mth.cos(wp) * ww;
        // The state's head angles are in degrees; the parts turn in radians.
        head.yRot += s.yRot * Mth.DEG_TO_RAD;
        head.xRot += s.xRot * Mth.DEG_TO_RAD;
        if (s.swing > 0.0F) {
            // The strike rises and falls once over the swing, turning the body into it.
            armR.xRot -= Mth.sin(s.swing * Mth.PI) * 1.3F;
            // sqrt(swing) * 2PI runs one full sine over the swing: the body twists one way, then
            // back past zero at swing 0.25.
            body.yRot += Mth.sin(Mth.sqrt(s.swing) * Mth.TWO_PI) * 0.2F;
        }
    }
}
