// Stand-in for Minecraft's LivingEntityRenderer: turns, scales and poses the model, draws it, then its layers.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>>
        extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public final boolean addLayer(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    @Override
    public M getModel() {
        return model;
    }

    @Override
    public void render(T entity, float yRot, float partialTick, PoseStack poses, MultiBufferSource buffers, int light) {
        poses.pushPose();
        float bodyYaw = Mth.rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
        float headYaw = Mth.rotLerp(partialTick, entity.yHeadRotO, entity.getYHeadRot()) - bodyYaw;
        float pitch = Mth.lerp(partialTick, entity.xRotO, entity.getXRot());
        float age = entity.tickCount + partialTick;
        poses.mulPose(Axis.YP.rotationDegrees(180.0F - bodyYaw));
        if (entity.deathTime > 0) {
            float fall = Math.min(1.0F, Mth.sqrt((entity.deathTime + partialTick - 1.0F) / 20.0F * 1.6F));
            poses.mulPose(Axis.ZP.rotationDegrees(fall * getFlipDegrees(entity)));
        }
        poses.scale(-1.0F, -1.0F, 1.0F);
        scale(entity, poses, partialTick);
        poses.translate(0.0F, -1.501F, 0.0F);
        // Minecraft also multiplies the walk position by three for babies; this stub does not.
        float walkSpeed = Math.min(1.0F, entity.walkAnimation.speed());
        float walkPos = entity.walkAnimation.position();
        model.attackTime = entity.getAttackAnim(partialTick);
        // Minecraft calls prepareMobModel on the model before setupAnim; this stub skips that
        // step.
        model.setupAnim(entity, walkPos, walkSpeed, age, headYaw, pitch);
        // Always asks with the body visible and neither translucent nor glowing; Minecraft works
        // these out from the entity's invisibility and glowing outline.
        RenderType type = getRenderType(entity, true, false, false);
        if (type != null) {
            int overlay = OverlayTexture.pack(0, entity.hurtTime > 0 || entity.deathTime > 0 ? 3 : 10);
            model.renderToBuffer(poses, buffers.getBuffer(type), light, overlay, -1);
        }
        if (!entity.isSpectator()) {
            for (RenderLayer<T, M> layer : layers) {
                layer.render(poses, buffers, light, entity, walkPos, walkSpeed, partialTick, age, headYaw, pitch);
            }
        }
        poses.popPose();
        super.render(entity, yRot, partialTick, poses, buffers, light);
    }

    protected void scale(T entity, PoseStack poses, float partialTick) {
    }

    protected float getFlipDegrees(T entity) {
        return 90.0F;
    }

    /** The model's own type on this renderer's texture; translucent when asked. */
    protected RenderType getRenderType(T entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        if (translucent) {
            return RenderType.itemEntityTranslucentCull(getTextureLocation(entity));
        }
        return bodyVisible ? model.renderType(getTextureLocation(entity)) : null;
    }
}
