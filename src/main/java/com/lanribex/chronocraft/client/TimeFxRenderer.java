package com.lanribex.chronocraft.client;

import com.lanribex.chronocraft.Chronocraft;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/**
 * Renders the client-side time effects. Everything is drawn relative to the camera.
 * Colours are clamped to 1.
 */
public final class TimeFxRenderer {
    private static final ResourceLocation FIELD = Chronocraft.id("textures/effect/time_field.png");
    private static final ResourceLocation DIAL = Chronocraft.id("textures/effect/clock_dial.png");

    private static final double MAX_SPHERE = 48;
    private static final int LAT = 24;
    private static final int LON = 48;
    private static final int CRACK_SEGMENTS = 520;

    private TimeFxRenderer() {
    }

    // -------- helpers ------------------------------------------------

    private static float ease(float x) {
        // The input is clamped to 0..1, so the result stays in 0..1 whatever t is. This is a cubic
        // ease-out: fast at first, settling at 1.
        x = Math.max(0, Math.min(1, x));
        return 1 - (float) Math.pow(1 - x, 3);
    }

    private static float fade(float t, float start, float end) {
        // This is a linear 0..1 ramp between start and end, clamped on both sides. start must
        // differ from end.
        return Math.max(0, Math.min(1, (t - start) / (end - start)));
    }

    public static void render(PoseStack poses, Vec3 cam, float partialTick) {
        draw(poses, Minecraft.getInstance().renderBuffers().bufferSource(), cam, partialTick);
    }

    private static void draw(PoseStack poses, MultiBufferSource.BufferSource buffers, Vec3 cam,
                             float partialTick) {
        TimeFxClient.View view = TimeFxClient.view();
        if (view == null) {
            return;
        }
        float t = view.age() + partialTick;
        // The radius is capped at MAX_SPHERE so a large field can't produce huge geometry.
        double radius = Math.min(view.radius(), MAX_SPHERE);

        switch (view.kind()) {
            case STASIS -> {
                // a few seconds before it breaks the sphere starts to fracture
                float remaining = (view.length() - TimeFxClient.STASIS_GRACE) - t;
                if (remaining < 10) {
                    // Cracks are drawn before the sphere each frame.
                    cracks(poses, buffers, cam, view.center(), radius,
                            1 - Math.max(0, remaining) / 10f, t);
                }

                // glassy blue field with a living, swirling surface
                float pulse = 0.8f + 0.2f * (float) Math.cos(((t - 15) / 20f) * Math.PI * 2);
                // The field grows in with ease over 14 ticks. At t = 7, ease(0.5) = 1 - 0.5³ =
                // 0.875 of the radius.
                double growth = radius * ease(t / 14f);
                sphere(poses, buffers, cam, view.center(), growth,
                        0.45f, 0.88f, 1.0f, 0.8f * pulse, t * 0.0015f, t * 0.001f, false);
                // a ring along the edge of the field, plus a fading flash ring
                ring(poses, buffers, cam, view.center(), (float) growth,
                        0.5f, 0.45f, 0.88f, 1.0f, 0.9f);
                ring(poses, buffers, cam, view.center(), (float) (radius * ease(t / 14f) * 1.02),
                        1.6f, 1.0f, 1.0f, 1.0f, Math.max(0, 1f - t / 14f));

                // a going-over-the-top wave climbing the dome
                if (t > 14) {
                    // The wave climbs from the equator to the top of the dome, from 0 to π/2, once
                    // every 20 ticks. The ring radius is cos(lat) times the radius, so it shrinks
                    // as it nears the top.
                    float lat = ((t - 15) % 20) / 20f * (float) Math.PI / 2f;
                    Vec3 c = view.center().add(0, Math.sin(lat) * radius, 0);
                    ring(poses, buffers, cam, c, (float) (Math.cos(lat) * radius),
                            0.35f, 0.7f, 0.95f, 1.0f, 0.8f);
                }
            }
            case RESUME -> {
                // glass shattering outward
                if (t < 5) {
                    sphere(poses, buffers, cam, view.center(), radius,
                            0.75f, 0.95f, 1.0f, 1.2f * (1 - t / 5f), 0, 0, false);
                }
                shards(poses, buffers, cam, view.center(), radius, t);

                // a gold flash, shockwave and column of light at the centre
                if (t < 10) {
                    sphere(poses, buffers, cam, view.center().add(0, 1, 0), 3 * ease(t / 10f),
                            1.0f, 0.9f, 0.55f, 0.6f * (1 - t / 10f), 0, 0, false);
                    // The shockwave speed is max(2.5, radius / 7) blocks per tick. For a radius of
                    // 48 that is about 6.9, so bigger fields throw it faster.
                    ring(poses, buffers, cam, view.center(), (float) (t * Math.max(2.5, radius / 7)),
                            1.4f, 1.0f, 0.85f, 0.40f, 1.0f - t / 10f);
                    pillar(poses, buffers, cam, view.center(), 1.0f - t / 10f, 1.0f, 0.85f, 0.40f);
                }
            }
            case REWIND, PARADOX -> {
                boolean gold = view.kind() == TimeFxClient.Kind.PARADOX;
                float r = gold ? 1.0f : 0.68f;
                float g = gold ? 0.72f : 0.42f;
                float b = gold ? 0.30f : 1.0f;
                float len = view.length();
                // The field fades over the last 8 ticks of the view's length, dropping from 1 at
                // len - 8 to 0 at len.
                float out = 1 - fade(t, len - 8, len);
                sphere(poses, buffers, cam, view.center(), radius * ease(t / 14f),
                        r, g, b, 0.85f * out, t * 0.004f, -t * 0.012f, false);
                if (t < 8) {
                    sphere(poses, buffers, cam, view.center(), 3 * ease(t / 8f),
                            1.0f, 1.0f, 1.0f, 0.6f * (1 - t / 8f), 0, 0, false);
                }
                // the clock dial on the ground under the feet, fading out at the end
                Vec3 feet = view.feet(t);
                dial(poses, buffers, cam, feet, 3.4f * ease(t / 8f), t, r, g, b, out);
                // a column at the start, and a gold one near the end
                pillar(poses, buffers, cam, feet,
                        Math.max(0, 1 - t / 10f), r, g, b);
                // The gold column fades in from len - 8 to len - 1, then fades out from len - 1 to
                // len + 6. It peaks at 1 at len - 1.
                pillar(poses, buffers, cam, feet,
                        fade(t, len - 8, len - 1) * (1 - fade(t, len - 1, len + 6)), 1.0f, 0.85f, 0.40f);
                // the passing-through rings and the closing shockwave
                ring(poses, buffers, cam, view.center(), t * 1.8f, 1.4f, 1.0f, 1.0f, 1.0f, Math.max(0, 1f - t / 16f));
                // The closing shockwave starts at len - 4, where its radius is 0; before that
                // ring() skips it because of the radius guard. It then grows 2.2 blocks a tick
                // while fading until len + 10.
                ring(poses, buffers, cam, feet, (t - len + 4) * 2.2f, 1.2f, 1.0f, 0.85f, 0.40f, 1 - fade(t, len - 4, len + 10));
            }
            default -> {
            }
        }
    }

    // -------- primitives ---------------------------------------------

    /**
     * A UV sphere shell textured with the scrolling swirl.
     * strength scales the colour; scrollU/V shift the texture so the surface moves.
     */
    private static void sphere(PoseStack poses, MultiBufferSource.BufferSource buffers, Vec3 cam,
                               Vec3 center, double radius, float r, float g, float b, float strength,
                               float scrollU, float scrollV, boolean upperOnly) {
        // Tiny or almost invisible spheres are skipped, which saves about 2 × 4 × 24 × 48
        // vertices.
        if (radius < 0.05 || strength <= 0.01) {
            return;
        }
        // The scroll is wrapped into (-1, 1) so the offsets stay small as t grows without end.
        RenderType type = swirl(scrollU % 1.0f, scrollV % 1.0f);
        VertexConsumer vc = buffers.getBuffer(type);
        PoseStack.Pose pose = poses.last();

        Vec3 rel = center.subtract(cam);
        int latSteps = upperOnly ? LAT / 2 : LAT;

        // texture tiles faster on a big sphere so it keeps its detail instead of stretching
        float uRepeat = Math.max(4, Math.round(radius * 1.2));
        float vRepeat = uRepeat / 2;

        for (int i = 0; i < latSteps; i++) {
            // Both bounds are divided by LAT even when only the upper half is drawn, so half the
            // steps cover 0..π/2.
            double lat0 = (upperOnly ? 0 : -Math.PI / 2) + Math.PI * i / LAT;
            double lat1 = (upperOnly ? 0 : -Math.PI / 2) + Math.PI * (i + 1) / LAT;
            for (int j = 0; j < LON; j++) {
                double lon0 = Math.PI * 2 * j / LON;
                double lon1 = Math.PI * 2 * (j + 1) / LON;
                float u0 = uRepeat * j / LON, u1 = uRepeat * (j + 1) / LON;
                float v0 = vRepeat * i / LAT, v1 = vRepeat * (i + 1) / LAT;
                // four corners forward, then reversed, so the shell shows from both sides
                double[][] corners = {
                        {lat0, lon0, u0, v0}, {lat1, lon0, u0, v1},
                        {lat1, lon1, u1, v1}, {lat0, lon1, u1, v0}
                };
                for (int side = 0; side < 2; side++) {
                    for (int c = 0; c < 4; c++) {
                        double[] corner = corners[side == 0 ? c : 3 - c];
                        sphereVertex(vc, pose, rel, radius, corner[0], corner[1],
                                (float) corner[2], (float) corner[3], r, g, b, strength);
                    }
                }
            }
        }
        buffers.endBatch(type);
    }

    private static void sphereVertex(VertexConsumer vc, PoseStack.Pose pose, Vec3 rel, double radius,
                                     double lat, double lon, float u, float v, float r, float g, float b,
                                     float strength) {
        double nx = Math.cos(lat) * Math.cos(lon);
        double ny = Math.sin(lat);
        double nz = Math.cos(lat) * Math.sin(lon);
        double px = rel.x + nx * radius;
        double py = rel.y + ny * radius;
        double pz = rel.z + nz * radius;
        // fresnel: the surface is brighter where it is seen edge-on
        double dist = Math.sqrt(px * px + py * py + pz * pz);
        // facing is the |cos| between the normal and the view ray. The guard stops a division by
        // zero when the camera sits on the surface.
        double facing = dist < 1.0e-4 ? 1.0 : Math.abs((nx * px + ny * py + nz * pz) / dist);
        float rim = (float) Math.pow(1.0 - facing, 1.6);
        // Even seen face-on, the surface keeps 14% of its strength. Edge-on it reaches the full
        // strength.
        float k = strength * (0.14f + 0.86f * rim);
        // The colour carries the strength, and alpha stays 1. Each channel is clamped to 1,
        // because strength can be above 1, as with the 1.2 flash.
        texVertex(vc, pose, (float) px, (float) py, (float) pz,
                Math.min(1f, r * k), Math.min(1f, g * k), Math.min(1f, b * k), 1f, u, v,
                (float) nx, (float) ny, (float) nz);
    }

    /**
     * The clock dial on the ground for rewind/paradox — a flat textured square that turns
     * slowly, with two light hands turning on top.
     */
    private static void dial(PoseStack poses, MultiBufferSource.BufferSource buffers, Vec3 cam,
                             Vec3 feet, float size, float t, float r, float g, float b, float alpha) {
        if (size < 0.05 || alpha <= 0.01) {
            return;
        }
        // This is lifted 0.04 above the given feet point. The hands sit a further 0.02 and 0.03
        // higher so the layers don't z-fight.
        Vec3 rel = feet.subtract(cam).add(0, 0.04, 0); // just above the ground, never clipping it
        PoseStack.Pose pose = poses.last();

        RenderType face = face();
        VertexConsumer vc = buffers.getBuffer(face);
        double turn = t * 0.020; // a steady sweep the whole time
        // bright gold, faded with the dial
        float cr = 1.0f * alpha, cg = 0.85f * alpha, cb = 0.45f * alpha;
        // the dial fills a square texture; wound both ways so it shows from both sides
        float[][] uv = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};
        for (int side = 0; side < 2; side++) {
            for (int c = 0; c < 4; c++) {
                int i = side == 0 ? c : 3 - c;
                double a = turn + Math.PI / 4 + i * Math.PI / 2;
                // The corners lie at radius size·√2 at 45° steps, so the dial is a square with
                // half-side size.
                double s = size * Math.sqrt(2);
                texVertex(vc, pose, (float) (rel.x + Math.cos(a) * s), (float) rel.y,
                        (float) (rel.z + Math.sin(a) * s), cr, cg, cb, 1.0f,
                        uv[i][0], uv[i][1], 0f, 1f, 0f);
            }
        }
        buffers.endBatch(face);

        RenderType glow = glow();
        VertexConsumer lines = buffers.getBuffer(glow);
        // the long hand sweeps the other way, the short one a slow steady step
        hand(lines, pose, rel.add(0, 0.02, 0), -t * 0.5, size * 0.86f, 0.09f, 1.0f, 1.0f, 1.0f, alpha);
        hand(lines, pose, rel.add(0, 0.03, 0), -t * 0.04, size * 0.55f, 0.16f, r, g, b, alpha);
        buffers.endBatch(glow);
    }

    /** A tapered thin strip lying flat on the ground plane, from the rotation centre outward. */
    private static void hand(VertexConsumer vc, PoseStack.Pose pose, Vec3 o, double angle,
                             float length, float width, float r, float g, float b, float alpha) {
        double dx = Math.cos(angle), dz = Math.sin(angle);
        double px = -dz * width, pz = dx * width;
        // tapered: full width at the centre, narrowing toward the tip
        float[][] pts = {
                {(float) (o.x + px), (float) (o.z + pz)}, {(float) (o.x - px), (float) (o.z - pz)},
                {(float) (o.x + dx * length - px * 0.2), (float) (o.z + dz * length - pz * 0.2)},
                {(float) (o.x + dx * length + px * 0.2), (float) (o.z + dz * length + pz * 0.2)}
        };
        // forward then reversed, so double-sided rendering isn't needed
        for (int side = 0; side < 2; side++) {
            for (int c = 0; c < 4; c++) {
                float[] p = pts[side == 0 ? c : 3 - c];
                colorVertex(vc, pose, p[0], (float) o.y, p[1], r, g, b, alpha);
            }
        }
    }

    // ============================================================
    //  Stasis — cracks, then a rain of falling glass shards
    // ============================================================

    /**
     * A web of cracks cut into the sphere surface.
     * Each crack is a chain of short segments that wander and branch; the last element
     * of each segment is when in the final seconds it appears, so they open progressively.
     */
    private static final float[][] CRACKS = makeCracks();

    private static float[][] makeCracks() {
        // A fixed seed gives the same crack web every run and on every client.
        Random rng = new Random(31L);
        List<float[]> out = new ArrayList<>();
        for (int c = 0; c < 34; c++) {
            // start on the upper hemisphere, weighted toward the middle
            double lat = Math.asin(0.05 + rng.nextDouble() * 0.85);
            double lon = rng.nextDouble() * Math.PI * 2;
            double heading = rng.nextDouble() * Math.PI * 2;
            walk(out, rng, lat, lon, heading, 14, 0);
        }
        return out.toArray(new float[0][]);
    }

    private static void walk(List<float[]> out, Random rng, double lat, double lon,
                             double heading, int steps, int startStep) {
        // Recursion stops once CRACK_SEGMENTS pieces exist, so the total is capped whatever the
        // branching does. Branches get steps / 3 (14 to 4 to 1 to 0), so the depth ends on its own
        // as well.
        for (int i = 0; i < steps && out.size() < CRACK_SEGMENTS; i++) {
            heading += (rng.nextDouble() - 0.5) * 1.1; // wanders but keeps its direction
            double step = 0.06 + rng.nextDouble() * 0.05;
            // The latitude stays between -0.10 and 1.45 radians, just short of the pole, where
            // longitude steps blow up.
            double lat1 = Math.max(-0.10, Math.min(1.45, lat + Math.sin(heading) * step));
            // Longitude steps are divided by cos(lat) so a step covers about the same arc at any
            // latitude. The 0.2 floor caps this at five times near the pole.
            double lon1 = lon + Math.cos(heading) * step / Math.max(0.2, Math.cos(lat));
            // A crack appears once the fracture progress reaches startStep + i over 16. Steps
            // 0..13 give 0 to 0.8125, and branches start later, so the newest pieces open last. A
            // value of 1 or more is only reached when progress is 1.
            float when = (startStep + i) / 16f;
            out.add(new float[]{
                    (float) (Math.cos(lat) * Math.cos(lon)), (float) Math.sin(lat), (float) (Math.cos(lat) * Math.sin(lon)),
                    (float) (Math.cos(lat1) * Math.cos(lon1)), (float) Math.sin(lat1), (float) (Math.cos(lat1) * Math.sin(lon1)),
                    when});
            // sometimes a branch splits off
            if (rng.nextDouble() < 0.22) {
                walk(out, rng, lat1, lon1, heading + (rng.nextBoolean() ? 1 : -1) * (0.7 + rng.nextDouble() * 0.6),
                        steps / 3, startStep + i + 1);
            }
            lat = lat1;
            lon = lon1;
        }
    }

    /**
     * The surface fracturing: bright crack lines that appear over the last seconds of the
     * dome, drawn as glowing beams along the crack paths.
     */
    private static void cracks(PoseStack poses, MultiBufferSource.BufferSource buffers, Vec3 cam,
                               Vec3 center, double radius, float progress, float t) {
        RenderType glow = glow();
        VertexConsumer vc = buffers.getBuffer(glow);
        PoseStack.Pose pose = poses.last();
        Vec3 rel = center.subtract(cam);
        // The crack width grows a little with the field. At radius 48 it is 0.06 + 0.192, about
        // 0.25.
        float width = (float) (0.06 + radius * 0.004);
        float flicker = 0.75f + 0.25f * (float) Math.sin(t * 2.7);
        for (float[] c : CRACKS) {
            if (c[6] > progress) {
                continue;
            }
            // new cracks brighten as they open
            float fresh = Math.min(1f, (progress - c[6]) * 6f);
            float k = flicker * (0.5f + 0.5f * fresh);
            Vec3 a = rel.add(c[0] * radius, c[1] * radius, c[2] * radius);
            Vec3 b = rel.add(c[3] * radius, c[4] * radius, c[5] * radius);
            beam(vc, pose, a, b, width, 0.85f * k, 0.97f * k, 1.0f * k);
        }
        buffers.endBatch(glow);
    }

    /** A flat glowing strip from a to b, oriented to face the camera roughly. */
    private static void beam(VertexConsumer vc, PoseStack.Pose pose, Vec3 a, Vec3 b, float width,
                             float r, float g, float bl) {
        // the quad lies across the view: perpendicular to the strip, facing the camera
        Vec3 side = b.subtract(a).cross(a.add(b).scale(0.5));
        if (side.lengthSqr() < 1.0e-8) {
            return;
        }
        side = side.normalize().scale(width / 2);
        Vec3[] q = {a.add(side), a.subtract(side), b.subtract(side), b.add(side)};
        // the same strip reversed, so it reads from both sides without needing double-sided
        for (int s = 0; s < 2; s++) {
            for (int c = 0; c < 4; c++) {
                Vec3 p = q[s == 0 ? c : 3 - c];
                colorVertex(vc, pose, (float) p.x, (float) p.y, (float) p.z, r, g, bl, 1f);
            }
        }
    }

    // ---- falling shards ------------------------------------------

    /**
     * Shards of the broken sphere — flying out along their sphere direction, then
     * tumbling and dropping. Spread evenly over the upper part of the globe.
     */
    private static final int SHARDS = 260;
    private static final float[][] SHARD_DATA = makeShards();

    private static float[][] makeShards() {
        // A fixed seed keeps the shard layout and tumble the same on every client.
        Random rng = new Random(77L);
        float[][] out = new float[SHARDS][];
        for (int i = 0; i < SHARDS; i++) {
            // fibonacci spiral: an even covering of the upper half of the globe
            double y = 1 - ((i + 0.5) / SHARDS) * 1.05;
            double r = Math.sqrt(Math.max(0, 1 - y * y));
            double a = i * 2.399963;
            Vec3 n = new Vec3(r * Math.cos(a), y, r * Math.sin(a));
            // A normal pointing straight up has no cross product with +Y, so a fixed tangent is
            // used there instead.
            Vec3 t1 = n.cross(new Vec3(0, 1, 0)).lengthSqr() < 1.0e-4 ? new Vec3(1, 0, 0)
                    : n.cross(new Vec3(0, 1, 0)).normalize();
            Vec3 t2 = n.cross(t1).normalize();
            Vec3 axis = new Vec3(rng.nextDouble() - 0.5, rng.nextDouble() - 0.5,
                    rng.nextDouble() - 0.5).normalize();
            out[i] = new float[]{
                    (float) n.x, (float) n.y, (float) n.z,            // outward direction
                    (float) t1.x, (float) t1.y, (float) t1.z,         // tangents
                    (float) t2.x, (float) t2.y, (float) t2.z,
                    (float) axis.x, (float) axis.y, (float) axis.z,   // tumble axis
                    (float) (0.15 + rng.nextDouble() * 0.35),         // spin speed
                    (float) (0.6 + rng.nextDouble() * 0.9),           // flight speed
                    (float) (0.5 + rng.nextDouble() * 0.5),           // extent along +t1
                    (float) (0.5 + rng.nextDouble() * 0.5),           // extent along +t2
                    (float) (0.5 + rng.nextDouble() * 0.5),           // extent along -t1
                    (float) (0.5 + rng.nextDouble() * 0.5)};          // extent along -t2
        }
        return out;
    }

    private static void shards(PoseStack poses, MultiBufferSource.BufferSource buffers, Vec3 cam,
                               Vec3 center, double radius, float t) {
        // After 28 ticks the shards are gone, and before that they fade on a 1.4-power curve.
        float life = 28; // after this the globe is empty again
        if (t >= life) {
            return;
        }
        float fadeK = (float) Math.pow(1 - t / life, 1.4);
        PoseStack.Pose pose = poses.last();
        Vec3 rel = center.subtract(cam);
        double size = radius * 0.05;
        float uRepeat = Math.max(4, Math.round(radius * 1.2));

        // Each entry holds the four corners in order (+t1, +t2, -t1, -t2) and the face normal at
        // index 4; the edge pass walks the corners as a loop, so the order must stay that way.
        Vec3[][] quads = new Vec3[SHARDS][]; // camera-relative corners plus the normal, reused for the edges pass
        for (int i = 0; i < SHARDS; i++) {
            float[] d = SHARD_DATA[i];
            Vec3 n = new Vec3(d[0], d[1], d[2]);
            // starts at the surface, rides outward and falls
            double out = radius + d[13] * t * (0.12 + radius * 0.008);
            Vec3 p = rel.add(n.scale(out)).add(0, -0.025 * t * t, 0);
            double angle = d[12] * t;
            Vec3 axis = new Vec3(d[9], d[10], d[11]);
            Vec3 t1 = rotate(new Vec3(d[3], d[4], d[5]), axis, angle);
            Vec3 t2 = rotate(new Vec3(d[6], d[7], d[8]), axis, angle);
            quads[i] = new Vec3[]{
                    p.add(t1.scale(size * d[14])), p.add(t2.scale(size * d[15])),
                    p.subtract(t1.scale(size * d[16])), p.subtract(t2.scale(size * d[17])),
                    t1.cross(t2)};
        }

        // surfaces: the same swirl as the sphere, mapped from each shard's place on the globe so
        // neighbouring shards share their slice of the pattern. Plain quads, both windings.
        RenderType faceType = swirl((t * 0.002f) % 1.0f, 0f);
        VertexConsumer vc = buffers.getBuffer(faceType);
        // Each shard samples a 1.2-wide patch of the swirl around its globe position.
        float[][] corner = {{0.60f, 0.00f}, {0.00f, 0.60f}, {-0.60f, 0.00f}, {0.00f, -0.60f}};
        for (int i = 0; i < SHARDS; i++) {
            float[] d = SHARD_DATA[i];
            // The u and v values come from the shard's longitude and latitude, scaled the same way
            // as the sphere's mapping.
            float u0 = uRepeat * (float) ((Math.atan2(d[2], d[0]) + Math.PI) / (Math.PI * 2));
            float v0 = uRepeat / 2 * (float) ((Math.asin(d[1]) + Math.PI / 2) / Math.PI);
            float k = fadeK * 0.8f;
            Vec3 nn = quads[i][4];
            for (int side = 0; side < 2; side++) {
                for (int s = 0; s < 4; s++) {
                    int c = side == 0 ? s : 3 - s;
                    Vec3 v = quads[i][c];
                    texVertex(vc, pose, (float) v.x, (float) v.y, (float) v.z,
                            0.50f * k, 0.88f * k, 1.0f * k, 1f,
                            u0 + corner[c][0], v0 + corner[c][1], (float) nn.x, (float) nn.y, (float) nn.z);
                }
            }
        }
        buffers.endBatch(faceType);

        // edges: thin bright beams tracing each falling quad
        RenderType glow = glow();
        VertexConsumer edges = buffers.getBuffer(glow);
        float w = (float) (0.03 + radius * 0.0015);
        for (Vec3[] q : quads) {
            for (int c = 0; c < 4; c++) {
                beam(edges, pose, q[c], q[(c + 1) % 4], w, 0.75f * fadeK, 0.95f * fadeK, 1.0f * fadeK);
            }
        }
        buffers.endBatch(glow);
    }

    /** Rodrigues rotation of a vector around a unit axis. */
    private static Vec3 rotate(Vec3 v, Vec3 axis, double angle) {
        double c = Math.cos(angle), s = Math.sin(angle);
        return v.scale(c).add(axis.cross(v).scale(s)).add(axis.scale(axis.dot(v) * (1 - c)));
    }

    // ---- light pillar ---------------------------------------------

    /** The light column after both resume and rewind — a soft additive beam rising from base. */
    private static void pillar(PoseStack poses, MultiBufferSource.BufferSource buffers, Vec3 cam,
                               Vec3 base, float alpha, float r, float g, float b) {
        if (alpha <= 0.01) {
            return;
        }
        Vec3 rel = base.subtract(cam);
        // fade the column out as the camera nears its axis
        double inside = Math.sqrt(rel.x * rel.x + rel.z * rel.z);
        // The column fades over 0.9 to 1.7 blocks of horizontal distance from its axis. Inside 0.9
        // it is hidden fully, so the camera never sits inside it.
        alpha *= (float) Math.max(0, Math.min(1, (inside - 0.9) / 0.8));
        if (alpha <= 0.01) {
            return;
        }
        RenderType glow = glow();
        VertexConsumer vc = buffers.getBuffer(glow);
        PoseStack.Pose pose = poses.last();

        float height = 40;
        // a bright tight core and a wider faint halo, each a ring of vertical quads
        for (float[] layer : new float[][]{{0.25f, 1.0f}, {0.75f, 0.35f}}) {
            float w = layer[0];
            float a = layer[1] * alpha;
            int sides = 12;
            for (int i = 0; i < sides; i++) {
                double a0 = Math.PI * 2 * i / sides, a1 = Math.PI * 2 * (i + 1) / sides;
                float x0 = (float) (rel.x + Math.cos(a0) * w), z0 = (float) (rel.z + Math.sin(a0) * w);
                float x1 = (float) (rel.x + Math.cos(a1) * w), z1 = (float) (rel.z + Math.sin(a1) * w);
                float y0 = (float) rel.y, y1 = (float) rel.y + height;
                // bright at the bottom, gone at the top
                float[][] q = {{x0, y0, z0, a}, {x1, y0, z1, a}, {x1, y1, z1, 0}, {x0, y1, z0, 0}};
                for (int side = 0; side < 2; side++) {
                    for (int c = 0; c < 4; c++) {
                        float[] p = q[side == 0 ? c : 3 - c];
                        colorVertex(vc, pose, p[0], p[1], p[2], r * p[3], g * p[3], b * p[3], p[3]);
                    }
                }
            }
        }
        buffers.endBatch(glow);
    }

    // ---- bits -------------------------------------------------------

    /** A flat glowing ring, drawn just above the given centre. */
    private static void ring(PoseStack poses, MultiBufferSource.BufferSource buffers, Vec3 cam,
                             Vec3 center, float radius, float width, float r, float g, float b,
                             float alpha) {
        if (radius <= 0.05 || alpha <= 0.01) {
            return;
        }
        RenderType glow = glow();
        VertexConsumer vc = buffers.getBuffer(glow);
        PoseStack.Pose pose = poses.last();
        Vec3 rel = center.subtract(cam).add(0, 0.06, 0);
        int segments = 96;
        // a thin ribbon: bright line at radius, fading on both sides
        float[] radii = {Math.max(0, radius - width), radius, radius + width};
        float[] alphas = {0f, alpha, 0f};
        for (int band = 0; band < 2; band++) {
            for (int i = 0; i < segments; i++) {
                double a0 = Math.PI * 2 * i / segments, a1 = Math.PI * 2 * (i + 1) / segments;
                float[][] q = {
                        {radii[band], (float) a0, alphas[band]}, {radii[band + 1], (float) a0, alphas[band + 1]},
                        {radii[band + 1], (float) a1, alphas[band + 1]}, {radii[band], (float) a1, alphas[band]}};
                // forward then reversed, so the ring needs no double-sided trick
                for (int side = 0; side < 2; side++) {
                    for (int c = 0; c < 4; c++) {
                        float[] p = q[side == 0 ? c : 3 - c];
                        colorVertex(vc, pose, (float) (rel.x + Math.cos(p[1]) * p[0]), (float) rel.y,
                                (float) (rel.z + Math.sin(p[1]) * p[0]), r * p[2], g * p[2], b * p[2], p[2]);
                    }
                }
            }
        }
        buffers.endBatch(glow);
    }

    // -------- render types & vertices --------------------------------

    private static RenderType swirl(float u, float v) {
        return RenderType.energySwirl(FIELD, u, v);
    }

    private static RenderType face() {
        return RenderType.eyes(DIAL);
    }

    private static RenderType glow() {
        return RenderType.lightning();
    }

    /** Position/colour/uv/overlay/light/normal, for the textured energySwirl and eyes types. */
    private static void texVertex(VertexConsumer vc, PoseStack.Pose pose, float x, float y, float z,
                                  float r, float g, float b, float a, float u, float v,
                                  float nx, float ny, float nz) {
        vc.addVertex(pose, x, y, z)
                .setColor(r, g, b, a)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(0x00F000F0)
                .setNormal(pose, nx, ny, nz);
    }

    /** Position + colour, for the untextured glow primitives. */
    private static void colorVertex(VertexConsumer vc, PoseStack.Pose pose, float x, float y, float z,
                                    float r, float g, float b, float a) {
        vc.addVertex(pose, x, y, z).setColor(r, g, b, a);
    }
}
