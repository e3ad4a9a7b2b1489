// Stand-in for Minecraft's Model: something drawn into a vertex consumer, with its render type.
package net.minecraft.client.model;

import java.util.function.Function;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public abstract class Model {
    protected final Function<ResourceLocation, RenderType> renderType;

    protected Model(Function<ResourceLocation, RenderType> renderType) {
        this.renderType = renderType;
    }

    public final RenderType renderType(ResourceLocation texture) {
        return renderType.apply(texture);
    }

    public abstract void renderToBuffer(PoseStack poses, VertexConsumer consumer, int light, int overlay, int color);

    /** Drawn in opaque white. */
    public final void renderToBuffer(PoseStack poses, VertexConsumer consumer, int light, int overlay) {
        renderToBuffer(poses, consumer, light, overlay, -1);
    }
}
