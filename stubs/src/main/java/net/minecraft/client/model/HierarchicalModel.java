// Stand-in for Minecraft's HierarchicalModel: a model drawn from one root part.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public abstract class HierarchicalModel<E extends Entity> extends EntityModel<E> {
    public abstract ModelPart root();

    @Override
    public void renderToBuffer(PoseStack poses, VertexConsumer consumer, int light, int overlay, int color) {
        root().render(poses, consumer, light, overlay, color);
    }
}
