// Stand-in for Minecraft's ModelPart: a baked part, its boxes, its pose and its children.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public final class ModelPart {
    /** The corners of each face of a box, as bits of x, y and z (0 low, 1 high), with its normal. */
    private static final int[][] FACES = {{0, 1, 3, 2}, {4, 6, 7, 5}, {0, 4, 5, 1}, {2, 3, 7, 6}, {0, 2, 6, 4}, {1, 5, 7, 3}};
    private static final float[][] NORMALS = {{-1, 0, 0}, {1, 0, 0}, {0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}};

    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public float xScale = 1;
    public float yScale = 1;
    public float zScale = 1;
    public boolean visible = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    public void setInitialPose(PartPose pose) {
        this.initialPose = pose;
    }

    public void loadPose(PartPose pose) {
        x = pose.x();
        y = pose.y();
        z = pose.z();
        xRot = pose.xRot();
        yRot = pose.yRot();
        zRot = pose.zRot();
        xScale = yScale = zScale = 1;
    }

    public void resetPose() {
        loadPose(initialPose);
    }

    public void copyFrom(ModelPart other) {
        x = other.x;
        y = other.y;
        z = other.z;
        xRot = other.xRot;
        yRot = other.yRot;
        zRot = other.zRot;
        xScale = other.xScale;
        yScale = other.yScale;
        zScale = other.zScale;
    }

    /** This part and every part below it. */
    public Stream<ModelPart> getAllParts() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::getAllParts));
    }

    public void translateAndRotate(PoseStack poses) {
        poses.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        if (xRot != 0 || yRot != 0 || zRot != 0) {
            poses.mulPose(new org.joml.Quaternionf().rotationZYX(zRot, yRot, xRot));
        }
        if (xScale != 1 || yScale != 1 || zScale != 1) {
            poses.scale(xScale, yScale, zScale);
        }
    }

    /** Four vertices a face, six faces a box, for this part and its visible children. */
    public void render(PoseStack poses, VertexConsumer consumer, int light, int overlay, int color) {
        if (!visible || cubes.isEmpty() && children.isEmpty()) {
            return;
        }
        poses.pushPose();
        translateAndRotate(poses);
        PoseStack.Pose pose = poses.last();
        for (Cube cube : cubes) {
            for (int f = 0; f < 6; f++) {
                for (int corner : FACES[f]) {
                    // Every vertex gets the box's texture corner as its UV, whereas Minecraft maps
                    // each face to its own region of the texture.
                    consumer.addVertex(pose, ((corner & 4) == 0 ? cube.minX : cube.maxX) / 16.0F,
                                    ((corner & 2) == 0 ? cube.minY : cube.maxY) / 16.0F,
                                    ((corner & 1) == 0 ? cube.minZ : cube.maxZ) / 16.0F)
                            .setColor(color).setUv(cube.u, cube.v).setOverlay(overlay).setLight(light)
                            .setNormal(pose, NORMALS[f][0], NORMALS[f][1], NORMALS[f][2]);
                }
            }
        }
        for (ModelPart child : children.values()) {
            child.render(poses, consumer, light, overlay, color);
        }
        poses.popPose();
    }

    /** A box in model pixels, with its texture corner as a fraction of the texture. */
    public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ, float u, float v) {
    }
}
