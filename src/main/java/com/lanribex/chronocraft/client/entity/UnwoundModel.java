package com.lanribex.chronocraft.client.entity;

import com.lanribex.chronocraft.entity.Unwound;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/**
 * The humanoid: a torso with a pendulum, a clock-faced head, two arms and two
 * walking legs. While frozen it holds one of several fixed poses.
 */
public class UnwoundModel extends ShatteredModel {

    private final ModelPart body, head, pendulum, hourHand, minuteHand;
    private final ModelPart legL, legR, armL, armR, foreL, foreR;

    public UnwoundModel(ModelPart root) {
        super(root);
        ModelPart master = root.getChild("root");
        this.body = master.getChild("body");
        this.head = body.getChild("neck").getChild("head");
        this.pendulum = body.getChild("pendulum");
        this.hourHand = head.getChild("hour_hand");
        this.minuteHand = head.getChild("minute_hand");
        this.legL = master.getChild("leg_l");
        this.legR = master.getChild("leg_r");
        this.armL = body.getChild("arm_upper_l");
        this.armR = body.getChild("arm_upper_r");
        this.foreL = armL.getChild("forearm_l");
        this.foreR = armR.getChild("forearm_r");
    }

    @Override
    public void setupAnim(ShatteredRenderState s) {
        super.setupAnim(s);
        float t = s.ageInTicks;
        // The pendulum swings; the face shows a fixed hour and the state's minutes.
        pendulum.zRot += Mth.sin(t * 0.2f) * 0.45f;
        hourHand.zRot += -0.3f;
        // The hand starts at π and moves π per 12 minutes, so 6 minutes gives 1.5π.
        minuteHand.zRot += Mth.PI + s.minutes / (float) Unwound.MIDNIGHT * Mth.PI;
        if (!s.frozen) {
            // Unwinding walk — steady springing strides.
            float stride = s.walkAnimationPos * 0.5f;
            float amount = s.walkAnimationSpeed;
            legL.xRot += Mth.cos(stride) * 0.7f * amount;
            // The π offset puts the right leg in exact opposite phase to the left.
            legR.xRot += Mth.cos(stride + Mth.PI) * 0.7f * amount;
            armL.xRot += -0.3f * amount;
            armR.xRot += -0.6f * amount;
            head.yRot += s.yRot * Mth.DEG_TO_RAD;
            // Returning here keeps the walk and the frozen poses from ever stacking.
            return;
        }
        // Frozen — 'pose' picks one of several held poses.
        switch (s.pose) {
            case 0 -> { // arms raised, forearms bent
                armL.xRot += -2.5f; armR.xRot += -2.5f;
                armL.zRot += 0.35f; armR.zRot += -0.35f;
                foreL.xRot += -1.2f; foreR.xRot += -1.2f;
                head.xRot += 0.2f;
            }
            case 1 -> { // right arm pointing forward, head tracking
                armR.xRot += -1.55f; foreR.xRot += -0.1f;
                head.yRot += s.yRot * Mth.DEG_TO_RAD;
            }
            case 2 -> { // mid-stride
                legL.xRot += -0.5f; legR.xRot += 0.4f;
                armL.xRot += 0.5f; armR.xRot += -0.6f;
                foreR.xRot += -0.4f;
            }
            case 3 -> { // head tilted to one shoulder
                head.zRot += 0.45f;
                armL.zRot += 0.15f;
            }
            case 4 -> { // hunched forward
                body.xRot += 0.26f;
                head.xRot += 0.25f;
                armR.xRot += -0.4f;
            }
            default -> { // arms raised high, head bowed
                armL.xRot += -2.2f; armR.xRot += -2.4f;
                foreL.xRot += -0.3f; foreR.xRot += -0.6f;
                head.xRot += 0.35f;
            }
        }
    }
}
