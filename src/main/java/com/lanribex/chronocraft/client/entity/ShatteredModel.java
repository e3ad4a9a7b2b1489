package com.lanribex.chronocraft.client.entity;

import com.lanribex.chronocraft.entity.ShatteredMonster;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;

/**
 * Base for Shattered models. Animation reads from {@link #state}, which the
 * renderer fills in each frame; the pose is reset before subclasses animate.
 */
public abstract class ShatteredModel extends HierarchicalModel<ShatteredMonster> {

	private final ModelPart root;
	public ShatteredRenderState state = new ShatteredRenderState();
	/** Per-model tint multiplied into the draw colour; {@code 0xFFFFFFFF} is identity. */
	public int tint = 0xFFFFFFFF;

	protected ShatteredModel(ModelPart root) {
		this.root = root;
	}

	@Override
	public ModelPart root() {
		return root;
	}

	@Override
	public void setupAnim(ShatteredMonster entity, float walkAnimationPos, float walkAnimationSpeed,
			float ageInTicks, float netHeadYaw, float headPitch) {
		state.walkAnimationPos = walkAnimationPos;
		state.walkAnimationSpeed = walkAnimationSpeed;
		// Renderer subclasses may set ageLocked and their own ageInTicks in glitch or
		// beforeRender; the vanilla age passed in is then ignored.
		if (!state.ageLocked) {
			state.ageInTicks = ageInTicks;
		}
		state.yRot = netHeadYaw;
		state.xRot = headPitch;
		// Calls the state-only overload, so subclasses animate from the same state the renderer
		// filled in, not from the entity.
		setupAnim(state);
	}

	/** Base pose: reset to the geometry's neutral pivots; subclasses then animate. */
	public void setupAnim(ShatteredRenderState state) {
		// Parts are reset every frame so rotations from the previous frame never accumulate.
		this.root.getAllParts().forEach(ModelPart::resetPose);
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
			int color) {
		super.renderToBuffer(poseStack, buffer, packedLight, packedOverlay, multiply(color, tint));
	}

	public void draw(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
		renderToBuffer(poseStack, buffer, packedLight, packedOverlay, color);
	}

	static int multiply(int a, int b) {
		// Opaque white is skipped so the common untinted case costs nothing and returns the colour
		// unchanged.
		if (b == 0xFFFFFFFF) {
			return a;
		}
		int aa = a >>> 24;
		int ba = b >>> 24;
		// Each channel multiplies as a fraction of 255, e.g. 200 * 128 / 255 = 100; the result
		// never exceeds either input.
		int ra = (a >> 16 & 255) * (b >> 16 & 255) / 255;
		int ga = (a >> 8 & 255) * (b >> 8 & 255) / 255;
		int blue = (a & 255) * (b & 255) / 255;
		// Unsigned shifts read alpha as 0..255, so an alpha of 255 times 255 gives 255 and shifts
		// back to the top byte.
		return aa * ba / 255 << 24 | ra << 16 | ga << 8 | blue;
	}
}
