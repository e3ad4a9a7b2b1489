/*
 * Draws each Shattered monster from one per-renderer ShatteredRenderState that is reset and
 * refilled at the start of every render call. Subclasses fill it in through glitch and
 * beforeRender. The state is then handed to the model and drives the texture, tint, scale, flip
 * and render-type hooks. The body and afterRender are drawn inside the skip translation. Two
 * layers add translucent ghost copies at rotated offsets and an untinted emissive eye pass. The
 * entity-based overrides are final and forward to the state-based hooks, so subclasses only see
 * the state.
 */
package com.lanribex.chronocraft.client.entity;

import com.lanribex.chronocraft.Chronocraft;
import com.lanribex.chronocraft.entity.ShatteredMonster;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public abstract class ShatteredRenderer<T extends ShatteredMonster, M extends ShatteredModel>
		extends MobRenderer<ShatteredMonster, ShatteredModel> {

	private final ResourceLocation texture;
	private final ResourceLocation glowTexture;
	protected final ShatteredRenderState state = new ShatteredRenderState();
	/**
	 * Entity of the render call in progress; getRenderType needs it because the superclass method
	 * takes an entity.
	 */
	private ShatteredMonster current;

	protected ShatteredRenderer(EntityRendererProvider.Context context, M model, float shadowRadius,
			String name) {
		super(context, model, shadowRadius);
		// For a name "foo" these resolve to textures/entity/foo.png and
		// textures/entity/foo_eyes.png.
		this.texture = Chronocraft.id("textures/entity/" + name + ".png");
		this.glowTexture = Chronocraft.id("textures/entity/" + name + "_eyes.png");
		addLayer(new GhostLayer());
		addLayer(new GlowLayer());
	}

	/**
	 * Fill in the per-frame state, such as the skip offset and the ghosts.
	 */
	protected abstract void glitch(T entity, ShatteredRenderState state, float partialTick);

	/** Interpolated world position — where the mesh is actually drawn. */
	protected static Vec3 drawnAt(ShatteredMonster entity, float partialTick) {
		return new Vec3(
				Mth.lerp(partialTick, entity.xOld, entity.getX()),
				Mth.lerp(partialTick, entity.yOld, entity.getY()),
				Mth.lerp(partialTick, entity.zOld, entity.getZ()));
	}

	/**
	 * Body texture this frame; subclasses may choose it from the state.
	 */
	protected ResourceLocation texture(ShatteredRenderState state) {
		return this.texture;
	}

	@Override
	public ResourceLocation getTextureLocation(ShatteredMonster entity) {
		// Ignores the argument and reads the state that render filled in this frame.
		return texture(this.state);
	}

	/** Mesh tint this frame; {@code 0xFFFFFFFF} is identity. */
	protected int tint(ShatteredRenderState state) {
		return 0xFFFFFFFF;
	}

	protected void beforeRender(ShatteredRenderState state) {
	}

	/** Extra drawing after the body, still inside the skip offset. */
	protected void afterRender(ShatteredRenderState state, PoseStack poseStack, MultiBufferSource buffer,
			int light) {
	}

	protected void scale(ShatteredRenderState state, PoseStack poseStack) {
	}

	@Override
	protected final void scale(ShatteredMonster entity, PoseStack poseStack, float partialTick) {
		scale(this.state, poseStack);
	}

	protected float getFlipDegrees() {
		return 90f;
	}

	@Override
	protected final float getFlipDegrees(ShatteredMonster entity) {
		return getFlipDegrees();
	}

	protected RenderType getRenderType(ShatteredRenderState state, boolean bodyVisible,
			boolean translucent, boolean glowing) {
		return super.getRenderType(this.current, bodyVisible, translucent, glowing);
	}

	@Override
	protected final RenderType getRenderType(ShatteredMonster entity, boolean bodyVisible,
			boolean translucent, boolean glowing) {
		return getRenderType(this.state, bodyVisible, translucent, glowing);
	}

	@Override
	public void render(ShatteredMonster monster, float yRot, float partialTick, PoseStack poseStack,
			MultiBufferSource buffer, int packedLight) {
		@SuppressWarnings("unchecked")
		T entity = (T) monster;
		this.current = entity;

		// Cleared each frame so the model copies ageInTicks unless glitch or beforeRender locks it
		// again.
		this.state.ageLocked = false;
		this.state.ageInTicks = entity.tickCount + partialTick;
		// The mask applies to the whole sum. With integer division the value steps every third
		// tick: id 5 and tick 7 give 5*31 + 2 = 157.
		this.state.glitch = entity.getId() * 31 + entity.tickCount / 3 & 0xFFFF;
		// Spreads entities over 0..2π. Id 2 gives 3.4, and id 4 gives 6.8 - 6.283 ≈ 0.517.
		this.state.phase = entity.getId() * 1.7f % Mth.TWO_PI;
		this.state.hunting = entity.walkAnimation.speed() > 0.25f;
		// The same state object serves every entity this renderer draws, so these are reset to
		// stop one entity's values carrying over to the next.
		this.state.glow = 1f;
		this.state.skip = Vec3.ZERO;
		this.state.ghosts = new Vec3[0];
		this.state.ghostColors = new int[0];

		glitch(entity, this.state, partialTick);
		beforeRender(this.state);

		ShatteredModel model = getModel();
		// Points the model at this state so its setupAnim, run inside super.render, animates from
		// these values.
		model.state = this.state;
		model.tint = tint(this.state);

		poseStack.pushPose();
		// Applied before super.render, so the body, its layers and afterRender all shift together.
		poseStack.translate(this.state.skip.x, this.state.skip.y, this.state.skip.z);
		super.render(entity, yRot, partialTick, poseStack, buffer, packedLight);
		afterRender(this.state, poseStack, buffer, packedLight);
		poseStack.popPose();

		// Restores identity so later draws of the shared model start untinted.
		model.tint = 0xFFFFFFFF;
	}

	/** Translucent copies of the model at the ghost offsets, rotated with the body. */
	private class GhostLayer extends RenderLayer<ShatteredMonster, ShatteredModel> {

		GhostLayer() {
			super(ShatteredRenderer.this);
		}

		@Override
		public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
				ShatteredMonster entity, float limbSwing, float limbSwingAmount, float partialTick,
				float ageInTicks, float netHeadYaw, float headPitch) {
			if (ShatteredRenderer.this.state.ghosts.length == 0) {
				return;
			}
			// Body yaw as radians, used to turn the ghost offsets so they follow the body's
			// facing.
			double yaw = Math.toRadians(180f - Mth.rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot));
			VertexConsumer consumer = buffer.getBuffer(
					RenderType.entityTranslucent(texture(ShatteredRenderer.this.state)));

			for (int i = 0; i < ShatteredRenderer.this.state.ghosts.length; i++) {
				Vec3 ghost = ShatteredRenderer.this.state.ghosts[i];
				// Yaw π, which is body rotation 0, turns ghost (1, 0, 0) into x = -1, z ≈ 0, so
				// the translation below is (1, -y, 0).
				double x = ghost.x * Math.cos(yaw) - ghost.z * Math.sin(yaw);
				double z = ghost.x * Math.sin(yaw) + ghost.z * Math.cos(yaw);
				poseStack.pushPose();
				poseStack.translate(-x, -ghost.y, z);
				// ghostColors is read at the same index, so it must be at least as long as ghosts.
				// draw multiplies in the model tint as well.
				getModel().draw(poseStack, consumer, packedLight, OverlayTexture.NO_OVERLAY,
						ShatteredRenderer.this.state.ghostColors[i]);
				poseStack.popPose();
			}
		}
	}

	/**
	 * Emissive eye texture at full brightness, scaled by the state's glow and
	 * drawn without the model tint.
	 */
	private class GlowLayer extends RenderLayer<ShatteredMonster, ShatteredModel> {

		GlowLayer() {
			super(ShatteredRenderer.this);
		}

		@Override
		public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
				ShatteredMonster entity, float limbSwing, float limbSwingAmount, float partialTick,
				float ageInTicks, float netHeadYaw, float headPitch) {
			// Glow 0.5 gives g = 127, so the colour is opaque 0x7F7F7F.
			int g = (int) (Mth.clamp(ShatteredRenderer.this.state.glow, 0f, 1f) * 255f);
			int saved = getParentModel().tint;
			// Saved and cleared so the eye pass ignores the body tint; restored after drawing.
			getParentModel().tint = 0xFFFFFFFF;
			VertexConsumer consumer = buffer.getBuffer(RenderType.eyes(ShatteredRenderer.this.glowTexture));
			// 0xF000F0 is full block and sky light, so the eyes ignore the world light.
			getParentModel().draw(poseStack, consumer, 0xF000F0, OverlayTexture.NO_OVERLAY,
					0xFF000000 | g << 16 | g << 8 | g);
			getParentModel().tint = saved;
		}
	}
}
