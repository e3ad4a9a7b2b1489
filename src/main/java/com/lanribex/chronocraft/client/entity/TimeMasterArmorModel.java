/*
 * Builds the two layer definitions of the Time-Master armour by taking the vanilla humanoid mesh,
 * inflating it, and hanging extra boxes off its head, body, arm and leg bones. Each extra part is
 * a child of an existing bone with a zero or fixed pose, so it moves with that bone when the
 * humanoid model animates. The outer layer carries the helmet, chest, arm and boot pieces; the
 * inner layer carries the belt and leg pieces.
 */
package com.lanribex.chronocraft.client.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/** The Time-Master's armour as real worn geometry. */
public final class TimeMasterArmorModel {

    /** The outer shell — clock chest, cogwork head, gorget, the works. */
    public static LayerDefinition outer() {
        // The 1.0 deformation inflates only the base humanoid boxes, not the added ones, so the
        // added boxes are placed against the inflated surfaces; the head's -4..4 width, for
        // example, becomes -5..5.
        var meshdef = HumanoidModel.createMesh(new CubeDeformation(1.0f), 0.0f);
        PartDefinition root = meshdef.getRoot();

        PartDefinition head = root.getChild("head");
        head.addOrReplaceChild("crest",
                CubeListBuilder.create().texOffs(64, 0)
                        .addBox(-0.5f, -12.5f, -4.5f, 1, 3, 9), PartPose.ZERO);
        // Three 1x1x1 teeth sit on the crest's top edge, spanning y -13.5 to -12.5 against the
        // crest top at -12.5; i = 0, 1, 2 gives the names a, b, c, z starts of -3, -0.5 and 2, and
        // texture u of 84, 88 and 92.
        for (int i = 0; i < 3; i++) {
            head.addOrReplaceChild("crest_tooth_" + (char) ('a' + i),
                    CubeListBuilder.create().texOffs(84 + i * 4, 0)
                            .addBox(-0.5f, -13.5f, -3f + i * 2.5f, 1, 1, 1), PartPose.ZERO);
        }
        // The gears span x 5..6 and -6..-5, just outside the inflated head's sides at ±5; the brow
        // dial likewise sits at z -6..-5, in front of the face at -5.
        head.addOrReplaceChild("gear_left",
                CubeListBuilder.create().texOffs(96, 0)
                        .addBox(5f, -6.5f, -2f, 1, 4, 4), PartPose.ZERO);
        head.addOrReplaceChild("gear_right",
                CubeListBuilder.create().texOffs(106, 0)
                        .addBox(-6f, -6.5f, -2f, 1, 4, 4), PartPose.ZERO);
        head.addOrReplaceChild("brow_dial",
                CubeListBuilder.create().texOffs(116, 0)
                        .addBox(-2.5f, -9f, -6f, 5, 4, 1), PartPose.ZERO);
        // Two clock hands angled out from the back of the head.
        head.addOrReplaceChild("hand_left",
                CubeListBuilder.create().texOffs(64, 12)
                        .addBox(-0.5f, -6f, -0.5f, 1, 6, 1),
                PartPose.offsetAndRotation(3f, -7f, 3f, 0.7f, 0f, -0.35f));
        // Mirrored x offsets and opposite z rotations splay the two hands symmetrically about the
        // head's centre.
        head.addOrReplaceChild("hand_right",
                CubeListBuilder.create().texOffs(68, 12)
                        .addBox(-0.5f, -6f, -0.5f, 1, 6, 1),
                PartPose.offsetAndRotation(-3f, -7f, 3f, 0.7f, 0f, 0.35f));

        PartDefinition body = root.getChild("body");
        // Against the body inflated to z -3..3, the clock face sits at -4..-3 on the front, and
        // the pendulum pivot at z 3.5 lies just behind the back.
        body.addOrReplaceChild("chest_clock",
                CubeListBuilder.create().texOffs(72, 12)
                        .addBox(-3f, 1.5f, -4f, 6, 6, 1), PartPose.ZERO);
        body.addOrReplaceChild("gorget",
                CubeListBuilder.create().texOffs(86, 12)
                        .addBox(-4.5f, -1.5f, -3.5f, 9, 2, 7), PartPose.ZERO);
        // The rod and bob share one pivot and rotation, so the bob's box starts at y 7, exactly
        // where the 7-long rod ends; change both poses together or the two separate.
        body.addOrReplaceChild("pendulum_rod",
                CubeListBuilder.create().texOffs(118, 12)
                        .addBox(-0.5f, 0f, -0.5f, 1, 7, 1),
                PartPose.offsetAndRotation(0f, 3f, 3.5f, 0.15f, 0f, 0f));
        body.addOrReplaceChild("pendulum_bob",
                CubeListBuilder.create().texOffs(64, 21)
                        .addBox(-1.5f, 7f, -1f, 3, 3, 2),
                PartPose.offsetAndRotation(0f, 3f, 3.5f, 0.15f, 0f, 0f));

        // Pauldrons glued onto both arms.
        PartDefinition rightArm = root.getChild("right_arm");
        rightArm.addOrReplaceChild("pauldron",
                CubeListBuilder.create().texOffs(74, 21)
                        .addBox(-4.5f, -3.75f, -3.5f, 5, 3, 7), PartPose.ZERO);
        rightArm.addOrReplaceChild("pauldron_rim",
                CubeListBuilder.create().texOffs(98, 21)
                        .addBox(-4.75f, -4.75f, -2.5f, 4, 1, 5), PartPose.ZERO);
        rightArm.addOrReplaceChild("pauldron_trim",
                CubeListBuilder.create().texOffs(64, 31)
                        .addBox(-4.75f, -1f, -3.75f, 5.25f, 1, 7.5f), PartPose.ZERO);
        rightArm.addOrReplaceChild("bracer_gear",
                CubeListBuilder.create().texOffs(92, 31)
                        .addBox(-4.75f, 6f, -1.5f, 1, 3, 3), PartPose.ZERO);
        PartDefinition leftArm = root.getChild("left_arm");
        // Each left-arm box spans the negated x range of its right-arm counterpart (the right
        // pauldron covers -4.5..0.5, the left -0.5..4.5).
        leftArm.addOrReplaceChild("pauldron",
                CubeListBuilder.create().texOffs(100, 31)
                        .addBox(-0.5f, -3.75f, -3.5f, 5, 3, 7), PartPose.ZERO);
        leftArm.addOrReplaceChild("pauldron_rim",
                CubeListBuilder.create().texOffs(64, 41)
                        .addBox(0.75f, -4.75f, -2.5f, 4, 1, 5), PartPose.ZERO);
        leftArm.addOrReplaceChild("pauldron_trim",
                CubeListBuilder.create().texOffs(82, 41)
                        .addBox(-0.5f, -1f, -3.75f, 5.25f, 1, 7.5f), PartPose.ZERO);
        leftArm.addOrReplaceChild("bracer_gear",
                CubeListBuilder.create().texOffs(110, 41)
                        .addBox(3.75f, 6f, -1.5f, 1, 3, 3), PartPose.ZERO);
        // Toe caps and spurs on both boots.
        for (String side : new String[]{"right", "left"}) {
            // Both legs reuse the same box coordinates and differ only in texture column: u 64 or
            // 86 for the toe cap, and 14 further right for the spur.
            int x = side.equals("left") ? 86 : 64;
            PartDefinition leg = root.getChild(side + "_leg");
            leg.addOrReplaceChild("toe_cap",
                    CubeListBuilder.create().texOffs(x, 50)
                            .addBox(-2.5f, 10f, -3.75f, 5, 2, 1.5f), PartPose.ZERO);
            leg.addOrReplaceChild("spur",
                    CubeListBuilder.create().texOffs(x + 14, 50)
                            .addBox(-0.5f, 9.5f, 3f, 1, 3, 3), PartPose.ZERO);
        }
        // Every texture offset is resolved against a 128 by 64 sheet, so the armour texture has to
        // use that size.
        return LayerDefinition.create(meshdef, 128, 64);
    }

    /** The inner layer — belt, buckle, tassets, knee plates. */
    public static LayerDefinition inner() {
        var meshdef = HumanoidModel.createMesh(new CubeDeformation(0.5f), 0.0f);
        PartDefinition root = meshdef.getRoot();
        PartDefinition body = root.getChild("body");
        // The belt spans 9.5 by 5.5, which wraps the body once it is inflated by 0.5 to 9 by 5;
        // the buckle sits in front of it at z -3.5..-2.5.
        body.addOrReplaceChild("belt",
                CubeListBuilder.create().texOffs(64, 0)
                        .addBox(-4.75f, 9.5f, -2.75f, 9.5f, 2, 5.5f), PartPose.ZERO);
        body.addOrReplaceChild("buckle",
                CubeListBuilder.create().texOffs(96, 0)
                        .addBox(-1.5f, 8.5f, -3.5f, 3, 3, 1), PartPose.ZERO);
        PartDefinition rightLeg = root.getChild("right_leg");
        // Each tasset and knee plate is shifted half a unit toward its leg's outer side: -2.5..1.5
        // on the right leg and -1.5..2.5 on the left.
        rightLeg.addOrReplaceChild("tasset",
                CubeListBuilder.create().texOffs(104, 0)
                        .addBox(-2.5f, 0.5f, -3.25f, 4, 5, 0.75f), PartPose.ZERO);
        rightLeg.addOrReplaceChild("knee",
                CubeListBuilder.create().texOffs(114, 0)
                        .addBox(-2.5f, 4.5f, -3f, 4, 2, 1), PartPose.ZERO);
        PartDefinition leftLeg = root.getChild("left_leg");
        leftLeg.addOrReplaceChild("tasset",
                CubeListBuilder.create().texOffs(64, 8)
                        .addBox(-1.5f, 0.5f, -3.25f, 4, 5, 0.75f), PartPose.ZERO);
        leftLeg.addOrReplaceChild("knee",
                CubeListBuilder.create().texOffs(74, 8)
                        .addBox(-1.5f, 4.5f, -3f, 4, 2, 1), PartPose.ZERO);
        return LayerDefinition.create(meshdef, 128, 64);
    }

    private TimeMasterArmorModel() {}
}
