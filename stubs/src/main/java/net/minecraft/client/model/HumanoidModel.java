// Stand-in for Minecraft's HumanoidModel: the six-part biped (with hat) that players and armour use.
package net.minecraft.client.model;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart head;
    public final ModelPart hat;
    public final ModelPart body;
    public final ModelPart rightArm;
    public final ModelPart leftArm;
    public final ModelPart rightLeg;
    public final ModelPart leftLeg;

    public HumanoidModel(ModelPart root) {
        this.head = root.getChild("head");
        this.hat = root.getChild("hat");
        this.body = root.getChild("body");
        this.rightArm = root.getChild("right_arm");
        this.leftArm = root.getChild("left_arm");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
    }

    /** Head, hat, body, arms and legs, grown by the deformation, the whole raised by yOffset. */
    public static MeshDefinition createMesh(CubeDeformation grow, float yOffset) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0)
                .addBox(-4, -8, -4, 8, 8, 8, grow), PartPose.offset(0, yOffset, 0));
        root.addOrReplaceChild("hat", CubeListBuilder.create().texOffs(32, 0)
                .addBox(-4, -8, -4, 8, 8, 8, grow.extend(0.5F)), PartPose.offset(0, yOffset, 0));
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(16, 16)
                .addBox(-4, 0, -2, 8, 12, 4, grow), PartPose.offset(0, yOffset, 0));
        root.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(40, 16)
                .addBox(-3, -2, -2, 4, 12, 4, grow), PartPose.offset(-5, 2 + yOffset, 0));
        // There is no mirror here, whereas Minecraft's left arm and leg mirror the right-hand
        // texture.
        root.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(40, 16)
                .addBox(-1, -2, -2, 4, 12, 4, grow), PartPose.offset(5, 2 + yOffset, 0));
        root.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(0, 16)
                .addBox(-2, 0, -2, 4, 12, 4, grow), PartPose.offset(-1.9F, 12 + yOffset, 0));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(0, 16)
                .addBox(-2, 0, -2, 4, 12, 4, grow), PartPose.offset(1.9F, 12 + yOffset, 0));
        return mesh;
    }

    private List<ModelPart> parts() {
        return List.of(head, hat, body, rightArm, leftArm, rightLeg, leftLeg);
    }

    /** The head looks, the limbs swing with the walk. */
    @Override
    public void setupAnim(T entity, float walkAnimationPos, float walkAnimationSpeed, float ageInTicks,
                          float netHeadYaw, float headPitch) {
        // Only the head look and the walk swing are set, and ageInTicks and attackTime are
        // ignored, whereas Minecraft also bobs the arms, swings the attacking arm and poses the
        // model for crouching, riding and swimming.
        head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
        head.xRot = headPitch * Mth.DEG_TO_RAD;
        hat.copyFrom(head);
        rightArm.xRot = Mth.cos(walkAnimationPos * 0.6662F + Mth.PI) * 2.0F * walkAnimationSpeed * 0.5F;
        leftArm.xRot = Mth.cos(walkAnimationPos * 0.6662F) * 2.0F * walkAnimationSpeed * 0.5F;
        rightLeg.xRot = Mth.cos(walkAnimationPos * 0.6662F) * 1.4F * walkAnimationSpeed;
        leftLeg.xRot = Mth.cos(walkAnimationPos * 0.6662F + Mth.PI) * 1.4F * walkAnimationSpeed;
    }

    public void copyPropertiesTo(HumanoidModel<T> other) {
        // Copies attackTime and the part poses only, whereas Minecraft also copies the arm poses
        // and crouching.
        other.attackTime = attackTime;
        List<ModelPart> mine = parts();
        List<ModelPart> theirs = other.parts();
        for (int i = 0; i < mine.size(); i++) {
            theirs.get(i).copyFrom(mine.get(i));
        }
    }

    @Override
    public void renderToBuffer(PoseStack poses, VertexConsumer consumer, int light, int overlay, int color) {
        for (ModelPart part : parts()) {
            part.render(poses, consumer, light, overlay, color);
        }
    }
}
