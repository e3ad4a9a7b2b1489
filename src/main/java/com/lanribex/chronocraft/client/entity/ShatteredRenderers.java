/*
 * Defines the model layer locations and one renderer subclass per Shattered mob. Each constructor
 * bakes its model from one of these layers, and each glitch override copies entity state into a
 * ShatteredRenderState: glow level, pose values, ghost offsets and colours, and trailing segments.
 * Ghost and segment positions are stored as a trail position minus drawnAt(entity, t), so they are
 * offsets from where the entity itself is drawn. A few subclasses also override other base hooks
 * such as texture, tint, scale, the render type, the death flip or an extra drawing pass.
 */
package com.lanribex.chronocraft.client.entity;

import com.lanribex.chronocraft.Chronocraft;
import com.lanribex.chronocraft.entity.Clockmaker;
import com.lanribex.chronocraft.entity.ClockmakerEcho;
import com.lanribex.chronocraft.entity.Flickermite;
import com.lanribex.chronocraft.entity.ParadoxTwin;
import com.lanribex.chronocraft.entity.Pendulum;
import com.lanribex.chronocraft.entity.Rewound;
import com.lanribex.chronocraft.entity.Sandwraith;
import com.lanribex.chronocraft.entity.StillbornTitan;
import com.lanribex.chronocraft.entity.Stutterling;
import com.lanribex.chronocraft.entity.Tickhound;
import com.lanribex.chronocraft.entity.UnmadeHour;
import com.lanribex.chronocraft.entity.UnmadeShard;
import com.lanribex.chronocraft.entity.Unwound;
import com.lanribex.chronocraft.entity.Verge;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Model layer locations and the per-mob {@link ShatteredRenderer} configurations for the Shattered —
 * each renderer translates its entity's state into render-state visuals (glow, afterimage ghosts,
 * trailing segments, poses …).
 */
public final class ShatteredRenderers {
    /**
     * The class only holds constants and nested renderers, so the private constructor keeps it
     * from being instantiated.
     */
    private ShatteredRenderers() {}

    // ── model layers, referenced by the renderer constructors ──
    public static final ModelLayerLocation FLICKERMITE = new ModelLayerLocation(Chronocraft.id("flickermite"), "main");
    public static final ModelLayerLocation STUTTERLING = new ModelLayerLocation(Chronocraft.id("stutterling"), "main");
    public static final ModelLayerLocation TICKHOUND = new ModelLayerLocation(Chronocraft.id("tickhound"), "main");
    public static final ModelLayerLocation SANDWRAITH = new ModelLayerLocation(Chronocraft.id("sandwraith"), "main");
    /**
     * Shares the sandwraith id with the main layer but is a separate "segment" layer, baked into
     * its own model for the tail.
     */
    public static final ModelLayerLocation SANDWRAITH_SEGMENT = new ModelLayerLocation(Chronocraft.id("sandwraith"), "segment");
    public static final ModelLayerLocation UNWOUND = new ModelLayerLocation(Chronocraft.id("unwound"), "main");
    public static final ModelLayerLocation REWOUND = new ModelLayerLocation(Chronocraft.id("rewound"), "main");
    public static final ModelLayerLocation PARADOX_TWIN = new ModelLayerLocation(Chronocraft.id("paradox_twin"), "main");
    /**
     * The slim-armed variant of the twin's layer, chosen per frame in
     * ParadoxTwinRenderer.beforeRender.
     */
    public static final ModelLayerLocation PARADOX_TWIN_SLIM = new ModelLayerLocation(Chronocraft.id("paradox_twin"), "slim");
    public static final ModelLayerLocation STILLBORN_TITAN = new ModelLayerLocation(Chronocraft.id("stillborn_titan"), "main");
    public static final ModelLayerLocation UNMADE_HOUR = new ModelLayerLocation(Chronocraft.id("unmade_hour"), "main");
    public static final ModelLayerLocation UNMADE_SHARD = new ModelLayerLocation(Chronocraft.id("unmade_shard"), "main");
    /**
     * Baked by three renderers here: Clockmaker, Verge and ClockmakerEcho all draw with this rig.
     */
    public static final ModelLayerLocation CLOCKMAKER = new ModelLayerLocation(Chronocraft.id("clockmaker"), "main");
    public static final ModelLayerLocation PENDULUM = new ModelLayerLocation(Chronocraft.id("pendulum"), "main");

    /** Sandwraith tail segments drawn behind its body. */
    private static final int SEGMENTS = 9;

    /** Afterimage alpha masks (alpha 165, 132 and 103), OR-ed with a ghost colour. */
    private static final int GHOST_BRIGHT_ARGB = 0xA5000000;
    /**
     * The low 24 bits are zero so a colour can be OR-ed in; for example, GHOST_NEAR_ARGB |
     * 0xffffff gives 0x84ffffff, white at alpha 132.
     */
    private static final int GHOST_NEAR_ARGB = 0x84000000;
    private static final int GHOST_FAR_ARGB = 0x67000000;

    public static class FlickermiteRenderer extends ShatteredRenderer<Flickermite, FlickermiteModel> {
        public FlickermiteRenderer(EntityRendererProvider.Context ctx) {
            super(ctx, new FlickermiteModel(ctx.bakeLayer(FLICKERMITE)), 0.3f, "flickermite");
        }

        @Override
        protected void glitch(Flickermite mite, ShatteredRenderState out, float t) {
            // unsteady glow at rest, steady full glow while hunting; a ghost trails it after each flicker
            out.glow = out.hunting ? 1f : 0.55f + 0.1f * Mth.sin(out.ageInTicks * 0.2f + out.phase);
            // At rest the glow above swings between 0.45 and 0.65, offset per entity by out.phase.
            // A negative flicker age means no ghost is set; otherwise the ghost sits one trail
            // sample older than the flicker age, so age 0 reads trailPos(1). Ages 0 and 1 use
            // alpha 132 and later ages use alpha 103.
            int flicker = mite.flickerAge();
            if (flicker >= 0) {
                out.ghosts = new Vec3[] {mite.trailPos(flicker + 1).subtract(drawnAt(mite, t))};
                out.ghostColors = new int[] {(flicker < 2 ? GHOST_NEAR_ARGB : GHOST_FAR_ARGB) | 0xffffff};
            }
        }
    }

    public static class StutterlingRenderer extends ShatteredRenderer<Stutterling, StutterlingModel> {
        public StutterlingRenderer(EntityRendererProvider.Context ctx) {
            super(ctx, new StutterlingModel(ctx.bakeLayer(STUTTERLING)), 0.4f, "stutterling");
        }

        @Override
        protected void glitch(Stutterling stutterling, ShatteredRenderState out, float t) {
            // per-entity event cycle of 80–199 ticks; eventTicks counts down over the first 9 ticks of each
            int gap = 80 + Math.floorMod(stutterling.getId() * 37, 120);
            // floorMod keeps both values in range even when id times 37 is negative or overflows.
            // For example, id 5 gives 185 mod 120 = 65, so gap = 145, and this entity's events
            // start whenever tickCount + 65 is a multiple of 145.
            int phase = Math.floorMod(stutterling.tickCount + stutterling.getId() * 13, gap);
            // Phases 0 to 8 give eventTicks 9 down to 1, and every other phase gives 0.
            // StutterlingModel shows its glitch parts while this is above 6 and snaps the head
            // while it is above 0.
            out.eventTicks = phase < 9 ? 9 - phase : 0;

            // A negative echo age sets no ghost. Unlike the flickermite, the ghost's alpha stays
            // at 165 however old the echo is.
            int echo = stutterling.echoAge();
            if (echo >= 0) {
                out.ghosts = new Vec3[] {stutterling.trailPos(echo + 1).subtract(drawnAt(stutterling, t))};
                out.ghostColors = new int[] {GHOST_BRIGHT_ARGB | 0xffffff};
            }
        }
    }

    public static class TickhoundRenderer extends ShatteredRenderer<Tickhound, TickhoundModel> {
        public TickhoundRenderer(EntityRendererProvider.Context ctx) {
            super(ctx, new TickhoundModel(ctx.bakeLayer(TICKHOUND)), 0.5f, "tickhound");
        }

        @Override
        protected void glitch(Tickhound hound, ShatteredRenderState out, float t) {
            // Crouching only ever forces hunting on; this code never clears a hunting flag that is
            // already set.
            out.crouch = hound.crouchAmount();
            // a crouching hound counts as hunting: the glow pulses slowly at rest and strobes fast when hunting
            if (out.crouch > 0f) {
                out.hunting = true;
            }
            // Taking the absolute value of the sine halves its period. At rest, 0.32 rad per tick
            // repeats about every 9.8 ticks; hunting at 0.95 repeats about every 3.3 ticks. In
            // both cases the glow stays between 0.55 and 1.0.
            float rate = out.hunting ? 0.95f : 0.32f;
            out.glow = 0.55f + 0.45f * Math.abs(Mth.sin(out.ageInTicks * rate));
        }
    }

    public static class SandwraithRenderer extends ShatteredRenderer<Sandwraith, SandwraithModel> {
        private static final ResourceLocation SEGMENT_TEXTURE = Chronocraft.id("textures/entity/sandwraith_segment.png");
        /**
         * The tail model is baked once here and reused for every segment drawn in afterRender.
         */
        private final SandwraithModel.Segment segment;

        public SandwraithRenderer(EntityRendererProvider.Context ctx) {
            super(ctx, new SandwraithModel(ctx.bakeLayer(SANDWRAITH)), 0.6f, "sandwraith");
            this.segment = new SandwraithModel.Segment(ctx.bakeLayer(SANDWRAITH_SEGMENT));
        }

        @Override
        protected void glitch(Sandwraith sandwraith, ShatteredRenderState out, float t) {
            out.diving = sandwraith.isDiving();
            out.glow = out.diving ? 1f : 0.5f;

            // body segments sampled progressively further back along the trail; each sways sideways
            // and faces along the gap to the sample ahead of it
            Vec3 drawn = drawnAt(sandwraith, t);
            // afterRender loops over out.segments and indexes segmentYaw and segmentPitch with the
            // same index, so all three arrays are filled together at length SEGMENTS.
            out.segments = new Vec3[SEGMENTS];
            out.segmentYaw = new float[SEGMENTS];
            out.segmentPitch = new float[SEGMENTS];
            Vec3 ahead = drawn;
            for (int i = 0; i < SEGMENTS; i++) {
                // Samples trail indices 2, 4, …, 18, so with nine segments the last one lies 18
                // samples back.
                Vec3 behind = sandwraith.trailPos(2 + i * 2);
                // The spine points from this sample toward the one ahead of it; for the first
                // segment, that is the drawn body position.
                Vec3 spine = ahead.subtract(behind);
                // The amplitude grows down the tail, from 0.12 at i = 0 to 0.264 at i = 8. The
                // phase lag of 0.7 per segment makes the wave travel backwards along it.
                double wave = Math.sin(out.ageInTicks * 0.25 - i * 0.7) * 0.12 * (1 + i * 0.15);
                // This is the horizontal unit vector at 90° to the spine, scaled by the wave. For
                // example, a spine along +x (atan2 = 0) sways along +z.
                Vec3 sway = new Vec3(Math.cos(Math.atan2(spine.z, spine.x) + Math.PI / 2), 0,
                        Math.sin(Math.atan2(spine.z, spine.x) + Math.PI / 2)).scale(wave);
                // Stored relative to the drawn position, like the ghosts, so afterRender can
                // translate straight from the body's origin.
                out.segments[i] = behind.subtract(drawn).add(sway);
                // Uses the game's yaw convention, where +z is 0°; a spine along −x gives atan2(1,
                // 0) = 90°.
                out.segmentYaw[i] = (float) Math.toDegrees(Math.atan2(-spine.x, spine.z));
                // Elevation of the spine above the horizontal, in degrees; positive when the
                // segment ahead is higher.
                out.segmentPitch[i] = (float) Math.toDegrees(Math.atan2(spine.y, Math.sqrt(spine.x * spine.x + spine.z * spine.z)));
                // Chains the samples, so each segment faces the one in front of it rather than the
                // head.
                ahead = behind;
            }
        }

        @Override
        protected void afterRender(ShatteredRenderState out, PoseStack pose, MultiBufferSource buf, int light) {
            for (int i = 0; i < out.segments.length; i++) {
                Vec3 offset = out.segments[i];
                // Tapers each segment by 0.08, from full size at i = 0 down to 0.36 at i = 8.
                float scale = 1f - 0.08f * i;
                pose.pushPose();
                pose.translate(offset.x, offset.y + 0.5, offset.z); // segments drawn half a block up
                // Yaw and pitch are applied in this order after the translate, so each segment
                // turns about its own position.
                pose.mulPose(Axis.YP.rotationDegrees(180f - out.segmentYaw[i]));
                pose.mulPose(Axis.XP.rotationDegrees(-out.segmentPitch[i]));
                // The negative x and y scale mirrors the segment the same way the entity renderer
                // mirrors living-entity models, which is why yaw above is taken from 180° and
                // pitch is negated.
                pose.scale(-scale, -scale, scale);
                // Opaque white, so the segment texture is drawn untinted, with the body's light
                // value.
                segment.draw(pose, buf.getBuffer(RenderType.entityCutoutNoCull(SEGMENT_TEXTURE)), light,
                        OverlayTexture.NO_OVERLAY, 0xffffffff);
                pose.popPose();
            }
        }
    }

    public static class UnwoundRenderer extends ShatteredRenderer<Unwound, UnwoundModel> {
        public UnwoundRenderer(EntityRendererProvider.Context ctx) {
            super(ctx, new UnwoundModel(ctx.bakeLayer(UNWOUND)), 0.5f, "unwound");
        }

        @Override
        protected void glitch(Unwound unwound, ShatteredRenderState out, float t) {
            out.frozen = unwound.frozenByGaze();
            // the animation clock comes from the entity and is locked against the base renderer's age
            out.ageInTicks = unwound.animTime(t);
            out.ageLocked = true;
            out.pose = unwound.pose();
            // The float factor is multiplied first, so the division by MIDNIGHT is not done in
            // integers. Glow runs from 0.43 at 0 minutes to 1.0 at MIDNIGHT minutes.
            out.minutes = unwound.minutes();
            // the glow scales with the minutes
            out.glow = 0.43f + 0.57f * out.minutes / Unwound.MIDNIGHT;
        }
    }

    public static class RewoundRenderer extends ShatteredRenderer<Rewound, RewoundModel> {
        public RewoundRenderer(EntityRendererProvider.Context ctx) {
            super(ctx, new RewoundModel(ctx.bakeLayer(REWOUND)), 0.5f, "rewound");
        }

        @Override
        protected void glitch(Rewound rewound, ShatteredRenderState out, float t) {
            // The fallen amount is passed through for the model to pose.
            out.fallen = rewound.fallenAmount();
            // dimmer while fallen; while rising it glows fully and three fading ghosts stack above it
            out.glow = rewound.isRising() ? 1f : 0.7f;
            // These are fixed offsets above the body, not trail samples. Their colours use one
            // tint with alphas 165, 132 and 103, the same as the three ghost masks.
            if (rewound.isRising()) {
                out.ghosts = new Vec3[] {
                        new Vec3(0, 0.12, 0), // height of each ghost
                        new Vec3(0, 0.26, 0), // height of each ghost
                        new Vec3(0, 0.42, 0) // height of each ghost
                };
                out.ghostColors = new int[] {0xA5C8B8FF, 0x84C8B8FF, 0x67C8B8FF};
            }
        }
    }

    /**
     * The player clone: renders with the local viewer's skin texture and arm model (wide or slim),
     * tinted pale violet; without a local player it falls back to the base renderer's texture.
     */
    public static class ParadoxTwinRenderer extends ShatteredRenderer<ParadoxTwin, ParadoxTwinModel> {
        /**
         * The wide model is the one handed to the base constructor and read back from this.model.
         */
        private final ParadoxTwinModel wide;
        private final ParadoxTwinModel slim;

        public ParadoxTwinRenderer(EntityRendererProvider.Context ctx) {
            super(ctx, new ParadoxTwinModel(ctx.bakeLayer(PARADOX_TWIN)), 0.5f, "paradox_twin");
            this.wide = (ParadoxTwinModel) this.model;
            this.slim = new ParadoxTwinModel(ctx.bakeLayer(PARADOX_TWIN_SLIM));
        }

        @Override
        protected void glitch(ParadoxTwin twin, ShatteredRenderState out, float t) {
            // Attack swing at partial tick t, for the arm pose.
            out.swing = twin.getAttackAnim(t);
            // a steady gentle flicker; a ghost trails it after each glitch
            out.glow = 0.75f + 0.25f * Mth.sin(out.ageInTicks * 0.15f + out.phase);

            int glitchAge = twin.glitchAge();
            if (glitchAge >= 0) {
                out.ghosts = new Vec3[] {twin.trailPos(glitchAge + 1).subtract(drawnAt(twin, t))};
                // Ghost ages 0 to 2 use alpha 132 and later ones use 103, with the twin's violet
                // tint in the low bits.
                out.ghostColors = new int[] {(glitchAge < 3 ? GHOST_NEAR_ARGB : GHOST_FAR_ARGB) | 0xb8a8ff};
            }
        }

        private static PlayerSkin viewerSkin() {
            Minecraft mc = Minecraft.getInstance();
            // Null when no local player exists; both callers then fall back to the base texture or
            // the wide model.
            return mc.player != null ? mc.player.getSkin() : null;
        }

        @Override
        protected ResourceLocation texture(ShatteredRenderState state) {
            PlayerSkin skin = viewerSkin();
            return skin != null ? skin.texture() : super.texture(state);
        }

        @Override
        protected void beforeRender(ShatteredRenderState state) {
            PlayerSkin skin = viewerSkin();
            // Reassigns the shared model field before each render. Because of this, every twin
            // uses the viewer's arm type, not one of its own.
            this.model = (skin != null && skin.model() == PlayerSkin.Model.SLIM) ? slim : wide;
        }

        @Override
        protected int tint(ShatteredRenderState state) {
            // In ARGB, the top byte is fully opaque, so only the colour is washed.
            return 0xffa89cc8; // pale violet wash over whatever skin it wears
        }

        @Override
        protected void scale(ShatteredRenderState state, PoseStack pose) {
            pose.scale(0.9375f, 0.9375f, 0.9375f); // the player model at 15/16 scale
        }
    }

    public static class StillbornTitanRenderer extends ShatteredRenderer<StillbornTitan, StillbornTitanModel> {
        public StillbornTitanRenderer(EntityRendererProvider.Context ctx) {
            super(ctx, new StillbornTitanModel(ctx.bakeLayer(STILLBORN_TITAN)), 1.6f, "stillborn_titan");
        }

        @Override
        protected void glitch(StillbornTitan titan, ShatteredRenderState out, float t) {
            // Passes chunk count, wind-up and slam age through; StillbornTitanModel hides lost
            // chunks and poses the slam from them.
            out.chunks = titan.chunks();
            out.windUp = titan.windUpAmount();
            out.slamAge = titan.slamAge();
            // faster and brighter with every chunk lost, and more so while winding up
            float exposedness = 1f - out.chunks / (float) StillbornTitan.CHUNKS;
            // The float cast avoids integer division, so exposedness is 0 when all CHUNKS remain
            // and 1 when none do. The strobe rate then ranges from 0.08 to 0.73.
            float strobe = 0.08f + exposedness * 0.25f + out.windUp * 0.4f;
            // An intact titan with no wind-up glows between 0.4 and 0.7. With all chunks lost and
            // a full wind-up, the base reaches 1.15, which min caps at 1. Only the top end is
            // capped.
            out.glow = Math.min(1f, 0.55f + 0.3f * exposedness + 0.15f * Mth.sin(out.ageInTicks * strobe) + out.windUp * 0.3f);
        }
    }

    public static class UnmadeHourRenderer extends ShatteredRenderer<UnmadeHour, UnmadeHourModel> {
        public UnmadeHourRenderer(EntityRendererProvider.Context ctx) {
            super(ctx, new UnmadeHourModel(ctx.bakeLayer(UNMADE_HOUR)), 2.0f, "unmade_hour");
        }

        @Override
        protected void glitch(UnmadeHour boss, ShatteredRenderState out, float t) {
            out.bossPhase = boss.phase();
            out.casting = boss.isCasting();
            out.shielded = boss.isShielded();

            // dim in phase 0 and brighter each phase; bright and fast-pulsing while casting, with two
            // ghosts stacked above it
            float pulse = 0.5f + 0.5f * Mth.sin(out.ageInTicks * (out.casting ? 0.6f : 0.1f));
            // While casting, the glow runs from 0.7 to 1.0. Otherwise it is 0.35 plus 0.2 per
            // phase plus a small pulse; for example, phase 2 gives 0.75 to 0.80.
            out.glow = out.casting ? 0.7f + 0.3f * pulse : 0.35f + 0.2f * out.bossPhase + 0.05f * pulse;
            if (out.casting) {
                out.ghosts = new Vec3[] {new Vec3(0, 0.3, 0), new Vec3(0, 0.6, 0)}; // casting ghost heights
                // Alphas 132 and 103 with the same tint as the Rewound ghosts.
                out.ghostColors = new int[] {0x84C8B8FF, 0x67C8B8FF};
            }
        }

        /**
         * Ignores the body, transparent and glow flags and always returns the translucent type for
         * the current texture.
         */
        @Override
        protected RenderType getRenderType(ShatteredRenderState out, boolean body, boolean transparent, boolean glow) {
            // always translucent, so alpha in the texture blends
            return RenderType.entityTranslucent(texture(out));
        }

        @Override
        protected float getFlipDegrees() {
            // no death flip
            return 0f;
        }
    }

    public static class UnmadeShardRenderer extends ShatteredRenderer<UnmadeShard, UnmadeShardModel> {
        public UnmadeShardRenderer(EntityRendererProvider.Context ctx) {
            super(ctx, new UnmadeShardModel(ctx.bakeLayer(UNMADE_SHARD)), 0.3f, "unmade_shard");
        }

        @Override
        protected void glitch(UnmadeShard shard, ShatteredRenderState out, float t) {
            // a steady pulsing glow
            out.glow = 0.6f + 0.4f * Mth.sin(out.ageInTicks * 0.2f + out.phase);
        }

        /**
         * Like UnmadeHourRenderer, this always uses the translucent type whatever the flags.
         */
        @Override
        protected RenderType getRenderType(ShatteredRenderState out, boolean body, boolean transparent, boolean glow) {
            return RenderType.entityTranslucent(texture(out));
        }
    }

    public static class ClockmakerRenderer extends ShatteredRenderer<Clockmaker, ClockmakerModel> {
        public ClockmakerRenderer(EntityRendererProvider.Context ctx) {
            super(ctx, new ClockmakerModel(ctx.bakeLayer(CLOCKMAKER)), 0.6f, "clockmaker");
        }

        @Override
        protected void glitch(Clockmaker boss, ShatteredRenderState out, float t) {
            out.swing = boss.getAttackAnim(t);
            out.bossPhase = boss.phase();
            // The glow below is 0.5 in phase 0 and rises 0.15 per phase; for example, phase 2
            // gives 0.8.
            out.rewinding = boss.isRewinding();
            // glow floor 0.5, rising with each phase; full while rewinding
            out.glow = out.rewinding ? 1f : 0.5f + 0.15f * out.bossPhase;
        }
    }

    /** The Verge: drawn with the Clockmaker rig and its own texture. */
    public static class VergeRenderer extends ShatteredRenderer<Verge, ClockmakerModel> {
        public VergeRenderer(EntityRendererProvider.Context ctx) {
            super(ctx, new ClockmakerModel(ctx.bakeLayer(CLOCKMAKER)), 0.6f, "verge");
        }

        @Override
        protected void glitch(Verge verge, ShatteredRenderState out, float t) {
            // Pinned to phase 1 for the shared Clockmaker rig. The pulse below reads tickCount
            // plus t rather than ageInTicks, repeating about every 78.5 ticks (2π / 0.08).
            out.bossPhase = 1;
            // a slow breathing pulse between 0.4 and 1.0
            out.glow = 0.7f + 0.3f * (float) Math.sin((verge.tickCount + t) * 0.08); // slow breathing pulse (~4 s period)
        }
    }

    /**
     * A Clockmaker echo: the Clockmaker rig and texture in phase 2, with no shadow.
     */
    public static class ClockmakerEchoRenderer extends ShatteredRenderer<ClockmakerEcho, ClockmakerModel> {
        public ClockmakerEchoRenderer(EntityRendererProvider.Context ctx) {
            // Reuses the Clockmaker layer and texture name; the 0 here is the only zero among
            // these constructors.
            super(ctx, new ClockmakerModel(ctx.bakeLayer(CLOCKMAKER)), 0, "clockmaker");
        }

        @Override
        protected void glitch(ClockmakerEcho echo, ShatteredRenderState out, float t) {
            out.swing = echo.getAttackAnim(t);
            // Pinned to phase 2 with a constant 0.8 glow, the same value ClockmakerRenderer gives
            // phase 2 when not rewinding.
            out.bossPhase = 2;
            out.glow = 0.8f;
        }
    }

    public static class PendulumRenderer extends ShatteredRenderer<Pendulum, PendulumModel> {
        public PendulumRenderer(EntityRendererProvider.Context ctx) {
            super(ctx, new PendulumModel(ctx.bakeLayer(PENDULUM)), 0.5f, "pendulum");
        }

        @Override
        protected void glitch(Pendulum pendulum, ShatteredRenderState out, float t) {
            // The exposed glow throbs between 0.4 and 1.0, while the covered glow stays at a flat
            // 0.3.
            out.exposed = pendulum.isExposed();
            // dim and steady while covered; a bright throb while exposed
            out.glow = out.exposed ? 0.7f + 0.3f * Mth.sin(out.ageInTicks * 0.3f) : 0.3f;
        }

        @Override
        protected void scale(ShatteredRenderState out, PoseStack pose) {
            // Scales uniformly on all three axes.
            pose.scale(1.5f, 1.5f, 1.5f); // drawn at 1.5× scale
        }

        @Override
        protected float getFlipDegrees() {
            // Like UnmadeHourRenderer, it returns 0 so a dying pendulum is not tipped over.
            return 0; // no death flip
        }
    }
}
