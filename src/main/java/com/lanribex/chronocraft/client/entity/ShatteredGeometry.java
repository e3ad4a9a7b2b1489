package com.lanribex.chronocraft.client.entity;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * The Shattered's geometry: one layer per model, each with the part tree its model looks up
 * by name. Every tree hangs from a "root" part standing on the ground (y 24, model y points
 * down); parts whose offsets the models animate sit on their own pivots.
 */
public final class ShatteredGeometry {

    private ShatteredGeometry() {
    }

    /** A small beetle with a key in its back: body, head with mandibles, and six legs. */
    public static LayerDefinition flickermite() {
        MeshDefinition mesh = new MeshDefinition();
        // Every part below is placed relative to this root, which stands at y 24.
        PartDefinition root = root(mesh);
        PartDefinition body = part(root, "body", 0, 0, -3, -2, -4, 6, 3, 8, 0, -3, 0);
        part(part(body, "head", 0, 11, -2, -1.5f, -3, 4, 3, 3, 0, 0, -4), "mandibles", 14, 11, -2, 0, -2, 4, 1, 2, 0, 1, -3);
        part(body, "key_stem", 28, 0, -0.5f, -4, -0.5f, 1, 4, 1, 0, -2, 1);
        for (int i = 0; i < 3; i++) {
            // The three leg pairs sit at z -2.5, 0 and 2.5; left boxes reach out from x 3, right
            // ones from x -3.
            part(body, "leg_l" + i, 0, 17, 0, -0.5f, -0.5f, 4, 1, 1, 3, 0, -2.5f + i * 2.5f);
            part(body, "leg_r" + i, 0, 17, -4, -0.5f, -0.5f, 4, 1, 1, -3, 0, -2.5f + i * 2.5f);
        }
        return LayerDefinition.create(mesh, 64, 32);
    }

    /** A stepping biped whose glitch copies of body and head show during its events. */
    public static LayerDefinition stutterling() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = root(mesh);
        // Pivot y -10 with a box from -10 to 0 puts the torso at -20..-10, right on top of the
        // ten-pixel legs.
        PartDefinition body = part(root, "body", 0, 16, -4, -10, -2, 8, 10, 4, 0, -10, 0);
        PartDefinition head = part(body, "head", 0, 0, -4, -8, -4, 8, 8, 8, 0, -10, 0);
        // The glitch box is half a pixel larger on every side and its pivot sits one pixel to the
        // side, so it wraps the head off-centre.
        part(head, "head_glitch", 32, 0, -4.5f, -8.5f, -4.5f, 9, 9, 9, 1, 0, 0);
        part(body, "body_glitch", 24, 16, -4.5f, -10.5f, -2.5f, 9, 11, 5, -1, 0, 0);
        part(body, "arm_l", 40, 16, 0, -1, -2, 3, 10, 4, 4, -9, 0);
        part(body, "arm_r", 40, 16, -3, -1, -2, 3, 10, 4, -4, -9, 0);
        // The legs hang from the root, not the body, so turning the body leaves them planted.
        part(root, "leg_l", 0, 32, -2, 0, -2, 4, 10, 4, 2, -10, 0);
        part(root, "leg_r", 0, 32, -2, 0, -2, 4, 10, 4, -2, -10, 0);
        return LayerDefinition.create(mesh, 64, 64);
    }

    /** A clockwork hound: a heart in its chest, a jawed head on a neck, a tail rod and jointed legs. */
    public static LayerDefinition tickhound() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = root(mesh);
        PartDefinition body = part(root, "body", 0, 0, -4, -3, -8, 8, 6, 16, 0, -12, 0);
        part(body, "heart", 48, 0, -1.5f, -1.5f, -1.5f, 3, 3, 3, 0, 0, -5);
        PartDefinition head = part(part(body, "neck", 0, 22, -2, -4, -2, 4, 5, 4, 0, -2, -8),
                "head", 16, 22, -3, -3, -6, 6, 6, 6, 0, -4, 0);
        part(head, "jaw", 40, 22, -2.5f, 0, -6, 5, 2, 5, 0, 2, 0);
        // The tail rod hangs from the waist, so it follows the waist's motion.
        part(part(body, "waist", 0, 34, -3, -2, 0, 6, 4, 3, 0, 0, 8), "tail_rod", 20, 34, -0.5f, -0.5f, 0, 1, 1, 8, 0, 0, 3);
        part(part(body, "fl_upper_l", 40, 34, -1, 0, -1, 2, 5, 2, 3, 3, -6), "fl_lower_l", 48, 34, -1, 0, -1, 2, 4, 2, 0, 5, 0);
        part(part(body, "fl_upper_r", 40, 34, -1, 0, -1, 2, 5, 2, -3, 3, -6), "fl_lower_r", 48, 34, -1, 0, -1, 2, 4, 2, 0, 5, 0);
        // Rear legs hang from the root and front legs from the body, so only the front pair
        // follows the body.
        part(part(root, "rl_thigh_l", 40, 42, -1, 0, -1, 2, 5, 2, 3, -10, 6), "rl_shin_l", 48, 42, -1, 0, -1, 2, 5, 2, 0, 5, 0);
        part(part(root, "rl_thigh_r", 40, 42, -1, 0, -1, 2, 5, 2, -3, -10, 6), "rl_shin_r", 48, 42, -1, 0, -1, 2, 5, 2, 0, 5, 0);
        return LayerDefinition.create(mesh, 64, 64);
    }

    /** The sand serpent's hooded head with its jaw; the body is drawn as segments. */
    public static LayerDefinition sandwraith() {
        MeshDefinition mesh = new MeshDefinition();
        // The head is the root's only child; the jaw and hood move with it.
        PartDefinition head = part(root(mesh), "head", 0, 0, -5, -5, -8, 10, 8, 10, 0, -8, 0);
        part(head, "jaw", 0, 18, -4, 0, -7, 8, 2, 8, 0, 3, 0);
        part(head, "hood_l", 36, 0, 0, -7, -1, 1, 10, 8, 5, -1, 0);
        part(head, "hood_r", 36, 0, -1, -7, -1, 1, 10, 8, -5, -1, 0);
        return LayerDefinition.create(mesh, 64, 32);
    }

    /** One segment of the Sandwraith's body. */
    public static LayerDefinition sandwraithSegment() {
        MeshDefinition mesh = new MeshDefinition();
        part(root(mesh), "segment", 0, 0, -4, -4, -4, 8, 8, 8, 0, -4, 0);
        return LayerDefinition.create(mesh, 32, 16);
    }

    /** A tall clock-faced figure: dial head with two hands, a pendulum in its chest, jointed arms. */
    public static LayerDefinition unwound() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = root(mesh);
        PartDefinition body = part(root, "body", 0, 16, -4, -12, -2, 8, 12, 4, 0, -14, 0);
        PartDefinition head = part(part(body, "neck", 24, 16, -1, -2, -1, 2, 2, 2, 0, -12, 0),
                "head", 0, 0, -5, -10, -1, 10, 10, 2, 0, -2, 0);
        part(head, "hour_hand", 24, 0, -0.5f, -3, -0.5f, 1, 3, 1, 0, -5, -1);
        part(head, "minute_hand", 28, 0, -0.5f, -4, -0.5f, 1, 4, 1, 0, -5, -1.2f);
        part(body, "pendulum", 32, 0, -0.5f, 0, -0.5f, 1, 7, 1, 0, -10, -2.5f);
        part(part(body, "arm_upper_l", 40, 16, 0, -1, -1, 2, 7, 2, 4, -11, 0), "forearm_l", 48, 16, -1, 0, -1, 2, 7, 2, 1, 6, 0);
        part(part(body, "arm_upper_r", 40, 16, -2, -1, -1, 2, 7, 2, -4, -11, 0), "forearm_r", 48, 16, -1, 0, -1, 2, 7, 2, -1, 6, 0);
        part(root, "leg_l", 0, 32, -1.5f, 0, -1.5f, 3, 14, 3, 2, -14, 0);
        part(root, "leg_r", 0, 32, -1.5f, 0, -1.5f, 3, 14, 3, -2, -14, 0);
        return LayerDefinition.create(mesh, 64, 64);
    }

    /** A coated figure under a "turned" part that flips it, with jointed legs. */
    public static LayerDefinition rewound() {
        MeshDefinition mesh = new MeshDefinition();
        // A zero-size part with no box: a bare pivot at y -12, so flipping it flips body and legs
        // together.
        PartDefinition turned = part(root(mesh), "turned", 0, 0, 0, 0, 0, 0, 0, 0, 0, -12, 0);
        PartDefinition body = part(turned, "body", 0, 16, -4, -12, -2, 8, 12, 4, 0, 0, 0);
        part(body, "head", 0, 0, -4, -8, -4, 8, 8, 8, 0, -12, 0);
        part(body, "coat_tail", 24, 16, -4, 0, 0, 8, 6, 1, 0, 0, 2);
        part(body, "arm_l", 40, 16, 0, -1, -2, 3, 11, 4, 4, -11, 0);
        part(body, "arm_r", 40, 16, -3, -1, -2, 3, 11, 4, -4, -11, 0);
        // The shin pivots at the thigh's lower end, six pixels down.
        part(part(turned, "thigh_l", 0, 32, -2, 0, -2, 4, 6, 4, 2, 0, 0), "shin_l", 16, 32, -2, 0, -2, 4, 6, 4, 0, 6, 0);
        part(part(turned, "thigh_r", 0, 32, -2, 0, -2, 4, 6, 4, -2, 0, 0), "shin_r", 16, 32, -2, 0, -2, 4, 6, 4, 0, 6, 0);
        return LayerDefinition.create(mesh, 64, 64);
    }

    /** The unfinished giant: body with its heart, head, twelve loose chunks, fisted arms and jointed legs. */
    public static LayerDefinition stillbornTitan() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = root(mesh);
        PartDefinition body = part(root, "body", 0, 0, -12, -28, -7, 24, 28, 14, 0, -26, 0);
        part(body, "heart", 76, 0, -3, -3, -3, 6, 6, 6, 0, -16, -6);
        part(body, "head", 0, 42, -6, -10, -6, 12, 10, 12, 0, -28, -2);
        for (int i = 0; i < 12; i++) {
            // Four chunks on each of three rows around the torso.
            float angle = i % 4 * (float) Math.PI / 2;
            part(body, "chunk_" + i, 48, 42, -2, -2, -2, 4, 4, 4,
                    (float) Math.sin(angle) * 13, -24 + i / 4 * 8, (float) Math.cos(angle) * 8);
        }
        part(part(body, "arm_l", 0, 64, 0, -2, -4, 8, 22, 8, 12, -26, 0), "fist_l", 32, 64, -5, 0, -5, 10, 8, 10, 4, 20, 0);
        part(part(body, "arm_r", 0, 64, -8, -2, -4, 8, 22, 8, -12, -26, 0), "fist_r", 32, 64, -5, 0, -5, 10, 8, 10, -4, 20, 0);
        part(part(root, "thigh_l", 72, 64, -4, 0, -4, 8, 13, 8, 6, -26, 0), "shin_l", 72, 86, -4, 0, -4, 8, 13, 8, 0, 13, 0);
        part(part(root, "thigh_r", 72, 64, -4, 0, -4, 8, 13, 8, -6, -26, 0), "shin_r", 72, 86, -4, 0, -4, 8, 13, 8, 0, 13, 0);
        // The shins' texture reaches v 107 (86 + 8 + 13), beyond 64, so the sheet is 128 square.
        return LayerDefinition.create(mesh, 128, 128);
    }

    /** The boss: a sand stream, a dial on a neck with two hands, four broken pillars and the upper bulb. */
    public static LayerDefinition unmadeHour() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = root(mesh);
        part(root, "stream", 0, 0, -1, -30, -1, 2, 30, 2, 0, -2, 0);
        // Neck at -40 and dial at a further -6: the dial's pivot stands 46 above the ground.
        PartDefinition dial = part(part(root, "neck", 8, 0, -2, -6, -2, 4, 6, 4, 0, -40, 0),
                "dial", 0, 34, -12, -24, -1, 24, 24, 2, 0, -6, 0);
        part(dial, "hour_hand", 52, 34, -1, -8, -0.5f, 2, 8, 1, 0, -12, -1.5f);
        part(dial, "minute_hand", 58, 34, -0.5f, -11, -0.5f, 1, 11, 1, 0, -12, -2);
        for (int i = 0; i < 4; i++) {
            // The quarter-turn offset sets the pillars on the diagonals, about 9.9 out on both x
            // and z at radius 14.
            float angle = i * (float) Math.PI / 2 + (float) Math.PI / 4;
            part(root, "pillar_" + i, 64, 0, -2, -32, -2, 4, 32, 4,
                    (float) Math.sin(angle) * 14, 0, (float) Math.cos(angle) * 14);
        }
        part(root, "upper_bulb", 0, 64, -10, -10, -10, 20, 10, 20, 0, -32, 0);
        return LayerDefinition.create(mesh, 128, 128);
    }

    /** A floating shard of the broken hour. */
    public static LayerDefinition unmadeShard() {
        MeshDefinition mesh = new MeshDefinition();
        part(root(mesh), "shard", 0, 0, -2, -8, -2, 4, 8, 4, 0, -4, 0);
        return LayerDefinition.create(mesh, 32, 16);
    }

    /** The Clockmaker (also worn by the Verge and the echo): a clock face with hands, coat tails. */
    public static LayerDefinition clockmaker() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = root(mesh);
        PartDefinition body = part(root, "body", 0, 16, -4, -12, -2, 8, 12, 4, 0, -12, 0);
        PartDefinition face = part(part(body, "head", 0, 0, -4, -8, -4, 8, 8, 8, 0, -12, 0),
                "face", 32, 0, -3.5f, -3.5f, 0, 7, 7, 1, 0, -4, -5);
        part(face, "hour_hand", 48, 0, -0.5f, -2.5f, -0.5f, 1, 3, 1, 0, 0, -0.5f);
        part(face, "minute_hand", 52, 0, -0.5f, -3.5f, -0.5f, 1, 4, 1, 0, 0, -0.7f);
        part(body, "arm_l", 40, 16, 0, -1, -2, 3, 12, 4, 4, -11, 0);
        part(body, "arm_r", 40, 16, -3, -1, -2, 3, 12, 4, -4, -11, 0);
        part(body, "tail_l", 24, 32, -2, 0, 0, 4, 8, 1, 2, 0, 2);
        part(body, "tail_r", 24, 32, -2, 0, 0, 4, 8, 1, -2, 0, 2);
        part(root, "leg_l", 0, 32, -2, 0, -2, 4, 12, 4, 2, -12, 0);
        part(root, "leg_r", 0, 32, -2, 0, -2, 4, 12, 4, -2, -12, 0);
        return LayerDefinition.create(mesh, 64, 64);
    }

    /** The pendulum's rod and bob, hung from its top. */
    public static LayerDefinition pendulum() {
        MeshDefinition mesh = new MeshDefinition();
        // The rod's top pivots at y -20 and the rod runs 16 down; the bob's box starts at 16 with
        // a zero pose, so it swings at the rod's end.
        PartDefinition rod = part(root(mesh), "rod", 0, 0, -0.5f, 0, -0.5f, 1, 16, 1, 0, -20, 0);
        rod.addOrReplaceChild("bob", CubeListBuilder.create().texOffs(4, 0).addBox(-3, 16, -3, 6, 6, 6), PartPose.ZERO);
        return LayerDefinition.create(mesh, 32, 32);
    }

    private static PartDefinition root(MeshDefinition mesh) {
        // y 24 below the model origin is the ground, since model y points down.
        return mesh.getRoot().addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offset(0, 24, 0));
    }

    /** A part with one box (none when its size is zero), pivoted at px, py, pz in its parent. */
    private static PartDefinition part(PartDefinition parent, String name, int u, int v, float x, float y, float z,
                                       float w, float h, float d, float px, float py, float pz) {
        CubeListBuilder cubes = CubeListBuilder.create();
        // A zero in any size leaves the part boxless, as "turned" needs.
        if (w > 0 && h > 0 && d > 0) {
            cubes.texOffs(u, v).addBox(x, y, z, w, h, d);
        }
        // A second part of the same name under one parent replaces the first.
        return parent.addOrReplaceChild(name, cubes, PartPose.offset(px, py, pz));
    }
}
