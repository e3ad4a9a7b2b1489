// Stand-in for Minecraft's CubeListBuilder: the boxes of one part, each at its texture offset.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

/**
 * There is no mirror(), which Minecraft's builder offers to flip a box's texture.
 */
public class CubeListBuilder {
    final List<float[]> boxes = new ArrayList<>();
    private int u;
    private int v;

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d) {
        return addBox(x, y, z, w, h, d, CubeDeformation.NONE);
    }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d, CubeDeformation grow) {
        float g = grow.grow;
        boxes.add(new float[] {x - g, y - g, z - g, x + w + g, y + h + g, z + d + g, u, v});
        return this;
    }
}
