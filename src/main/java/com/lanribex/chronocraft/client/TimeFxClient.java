package com.lanribex.chronocraft.client;

import com.lanribex.chronocraft.Chronocraft;
import com.lanribex.chronocraft.ModSounds;
import com.lanribex.chronocraft.boss.BossBars;
import com.lanribex.chronocraft.mixin.GameRendererAccessor;
import com.lanribex.chronocraft.network.RewindPathPayload;
import com.lanribex.chronocraft.network.TimeFxPayload;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/**
 * Client side of the time effects: follows the effect packets the server sends,
 * drives the post shaders, camera and world audio, and draws the screen overlays,
 * the curse meter and the boss bar.
 * <p>
 * Shaders are set and cleared only from {@link #tick}; HUD overlays draw from
 * {@link #renderHud} and only while they have something to show.
 */
public final class TimeFxClient {

    enum Kind {NONE, REWIND, PARADOX, STASIS, RESUME}

    record View(Kind kind, int age, int length, Vec3 center, double radius, boolean followsPlayer) {
        /** Where this view's particles belong: the player's position during a replay, else the zone. */
        Vec3 feet(float partialTick) {
            Minecraft mc = Minecraft.getInstance();
            // The partial tick is read from the client timer, so the partialTick argument goes
            // unused.
            return followsPlayer && mc.player != null ? mc.player.getPosition(mc.getTimer().getGameTimeDeltaPartialTick(false)) : center;
        }
    }

    private static final ResourceLocation REWIND_SHADER = Chronocraft.id("shaders/post/rewind.json");
    private static final ResourceLocation STASIS_SHADER = Chronocraft.id("shaders/post/stasis.json");
    private static final ResourceLocation INVERT_SHADER =
            ResourceLocation.withDefaultNamespace("shaders/post/invert.json");

    private static final ResourceLocation FROST = Chronocraft.id("textures/effect/frost.png");
    private static final ResourceLocation CURSE_METER = Chronocraft.id("textures/gui/curse_meter.png");

    private static final int FLASH_TICKS = 5;
    static final int STASIS_GRACE = 40;
    private static final int RESUME_TICKS = 24;
    static final int CRACK_TICKS = 10;
    private static final int PARADOX_FREEZE = 7;
    private static final int FROST_TICKS = 40;

    private static Kind mode = Kind.NONE;
    private static int age;
    private static int length;

    public static boolean freezes(double x, double y, double z) {
        // Squared distances avoid a square root; age > 1 keeps the first tick of a hold from
        // freezing anything.
        return mode == Kind.STASIS && age > 1 && center.distanceToSqr(x, y, z) < radius * radius;
    }

    private static Vec3 center = Vec3.ZERO;
    private static double radius;

    private static ResourceLocation applied;
    private static RewindPathPayload path;
    private static boolean insideZone = true;
    private static int pathStep;

    // Screen extras layered over the stasis look:
    private static int chargeLeft;      // ticks left in the pre-stasis charge-up
    private static int chargeLength;

    private static int frostAge = -1;   // paradox frost overlay: ticks since it started, -1 when off

    // Curse meter state, drawn left of the hotbar while the curse is above zero.
    private static int curse;           // last curse value the server sent
    private static int cursePulse;      // feed flash: ticks left on the meter
    private static final int CURSE_MESSAGE_TICKS = 70;
    // Meter sprite size in the curse texture.
    private static final int METER_W = 20;
    private static final int METER_H = 32;

    // Curse band transitions announce themselves in plain words, once per crossing.
    private static boolean curseKnown;
    private static Component curseMessage;
    private static int curseMessageAge;

    static View view() {
        // A view follows the player while a path is loaded or has been played this effect.
        return mode == Kind.NONE ? null : new View(mode, age, length, center, radius, path != null || pathStep > 0);
    }

    public static void handle(TimeFxPayload p) {
        switch (p.kind()) {
            case TimeFxPayload.REWIND -> start(Kind.REWIND, p.duration(), p);
            case TimeFxPayload.STASIS_START -> {
                // The hold runs STASIS_GRACE ticks past the server duration, which the HUD
                // countdown subtracts again.
                start(Kind.STASIS, p.duration() + STASIS_GRACE, p);
                // A fresh hold cancels any charge-up still running.
                chargeLeft = 0;
                // Every camera releases its pull; the punch, shake and drone only
                // reach cameras inside the field.
                CameraFx.pull(0f, 3);
                if (cameraWithin(center, radius)) {
                    CameraFx.punch(0.22f);
                    CameraFx.shake(0.75f);
                    Minecraft.getInstance().getSoundManager()
                            .play(new LoopSound(ModSounds.STASIS_DRONE, 0.7f, () -> mode == Kind.STASIS && insideZone));
                }
            }
            case TimeFxPayload.STASIS_END -> {
                // A resume only makes sense over a running stasis; a stray resume packet is
                // ignored.
                if (mode == Kind.STASIS) {
                    start(Kind.RESUME, RESUME_TICKS, p);
                    if (insideZone) {
                        CameraFx.punch(0.12f);
                        CameraFx.shake(0.4f);
                    }
                }
            }
            case TimeFxPayload.PARADOX -> {
                start(Kind.PARADOX, p.duration(), p);
                // The frost overlay starts here and fades on its own while the rewind plays.
                frostAge = 0;
                CameraFx.shake(0.5f);
            }
            case TimeFxPayload.STASIS_CHARGE -> {
                // Charge-up: only cameras within range get the vignette and the pull.
                if (cameraWithin(p.center(), p.radius())) {
                    chargeLeft = chargeLength = p.duration();
                    CameraFx.pull(-0.14f, p.duration());
                }
            }
            case TimeFxPayload.CURSE -> curseChanged(p.duration());
            case TimeFxPayload.CURSE_WAVE -> cursePulse = 30; // curse feed flash
            case TimeFxPayload.BOSS -> bossUpdate(p);
            case TimeFxPayload.DIALOGUE -> Minecraft.getInstance().setScreen(new DialogueScreen(p.duration()));
            default -> {
            }
        }
    }

    /**
     * Inclusive radius test on squared distances, matching the zone test in tick.
     */
    private static boolean cameraWithin(Vec3 c, double r) {
        Minecraft mc = Minecraft.getInstance();
        return mc.gameRenderer.getMainCamera().getPosition().distanceToSqr(c) <= r * r;
    }

    public static void followPath(RewindPathPayload payload) {
        path = payload;
        pathStep = 0;
        // Start chime, a replay drone that lasts while the path runs, and a backward
        // pull with a light shake.
        Minecraft mc = Minecraft.getInstance();
        mc.getSoundManager().play(SimpleSoundInstance.forUI(ModSounds.REWIND_START, 1.0f, 1.0f));
        mc.getSoundManager().play(new LoopSound(ModSounds.REWIND_LOOP, 0.85f, () -> path != null));
        CameraFx.pull(-0.08f, 6);
        CameraFx.shake(0.25f);
    }

    /** The snap home landed: a settling chime and the moment you feel it arrive. */
    private static void landed() {
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(ModSounds.REWIND_END, 1.0f, 1.0f));
        CameraFx.pull(0f, 2);                   // the world settling home
        CameraFx.punch(0.16f);
        CameraFx.shake(0.45f);                  // and you feel the snap arrive
    }

    private static void start(Kind newMode, int ticks, TimeFxPayload payload) {
        mode = newMode;
        age = 0;
        length = ticks;
        center = payload.center();
        radius = payload.radius();
    }

    public static void stop() {
        mode = Kind.NONE;
        path = null;
        pathStep = 0;
        chargeLeft = 0;
        frostAge = -1;
        curse = 0;
        curseKnown = false;   // a fresh session announces its current band quietly
        curseMessage = null;
        bossKind = 0;
        setShader(null);
        WorldAudio.reset();
        CameraFx.reset();
    }

    public static void tick(Minecraft mc) {
        // Session-wide state is cleared only when an effect is running; an idle client returns at
        // once.
        if (mc.level == null || mc.player == null) {
            // No world: drop every running effect.
            if (mode != Kind.NONE) {
                stop();
            }
            return;
        }

        // Runs before the mode early-out so a replay glides even with no effect active.
        glideAlongPath(mc.player);
        // Particles measure their distance from the camera.
        TimeFxParticles.setEye(mc.gameRenderer.getMainCamera().getPosition());
        CameraFx.tick();
        if (chargeLeft > 0) {
            chargeLeft--;
        }
        if (cursePulse > 0) {
            cursePulse--;
        }
        bossTick();
        // The message lifetime counts ticks since the band change was announced.
        if (curseMessage != null && ++curseMessageAge > CURSE_MESSAGE_TICKS) {
            curseMessage = null;
        }
        // Frost ages on its own, so it outlasts or ends before the paradox mode independently.
        if (frostAge >= 0 && ++frostAge > FROST_TICKS) {
            frostAge = -1;
        }
        bendWorldAudio();
        WorldAudio.tick(mc);

        if (mode == Kind.NONE) {
            return;
        }
        age++;

        // A player gliding along a rewind path counts as inside; otherwise the
        // camera has to be within the zone's radius.
        insideZone = (path != null || pathStep > 0) && mc.getCameraEntity() == mc.player
                || mc.gameRenderer.getMainCamera().getPosition().distanceToSqr(center) <= radius * radius;

        switch (mode) {
            case REWIND, PARADOX ->
                    TimeFxParticles.rewind(mc.level, center, path == null && pathStep <= 0 ? center : mc.player.position(),
                            radius, age, length, mode == Kind.PARADOX);
            case STASIS -> TimeFxParticles.stasis(mc.level, center, radius, age);
            case RESUME -> TimeFxParticles.collapse(mc.level, center, radius, age);
            default -> {
            }
        }
        // Every mode ends at length; a stasis that runs out collapses through the
        // resume phase instead.
        if (age >= length) {
            if (mode == Kind.STASIS) {
                // A synthetic resume payload carries the current zone so center and radius stay
                // put.
                start(Kind.RESUME, RESUME_TICKS, new TimeFxPayload(TimeFxPayload.STASIS_END, 0, center, radius));
            } else {
                mode = Kind.NONE;
                // Clearing pathStep ends the "follows player" state once the effect itself is
                // over.
                pathStep = 0;
                setShader(null);
                return;
            }
        }

        // Post shader for the current mode, only while inside the zone; paradox and
        // stasis open with a short inverted flash.
        ResourceLocation desired = switch (mode) {
            case REWIND -> insideZone ? REWIND_SHADER : null;
            case PARADOX ->
                    !insideZone ? null : age < PARADOX_FREEZE ? INVERT_SHADER : REWIND_SHADER;
            case STASIS -> !insideZone ? null : age < FLASH_TICKS ? INVERT_SHADER : STASIS_SHADER;
            default -> null;
        };
        // Reapply when the choice changed or when the renderer is no longer running ours.
        if (desired != applied || desired != null && !isCurrent(mc.gameRenderer, desired)) {
            setShader(desired);
        }
    }

    /**
     * World sound follows the active effect while the camera is inside its zone,
     * and eases back to normal otherwise.
     */
    private static void bendWorldAudio() {
        if (mode == Kind.NONE || !insideZone) {
            WorldAudio.target(1f, 1f, 1f, 8);
            return;
        }
        switch (mode) {
            case REWIND -> WorldAudio.target(1.4f, 0.55f, 0.30f, 4);
            case PARADOX -> {
                if (age < PARADOX_FREEZE) {
                    WorldAudio.target(0.5f, 0.02f, 0.02f, 2); // muffled under the flash
                } else {
                    WorldAudio.target(1.4f, 0.55f, 0.30f, 4);
                }
            }
            case STASIS -> WorldAudio.target(0.55f, 0.32f, 0.05f, 8);
            case RESUME -> WorldAudio.target(1f, 1f, 1f, 14);
            default -> WorldAudio.target(1f, 1f, 1f, 8);
        }
    }

    private static void glideAlongPath(LocalPlayer player) {
        if (path == null) {
            return;
        }
        // Clamped so a step past the end still reads the final sample rather than overrunning the
        // arrays.
        int i = Math.min(pathStep, path.size() - 1);
        // Pin the player to this tick's recorded sample.
        player.setPos(path.xs()[i], path.ys()[i], path.zs()[i]);
        player.setYRot(path.yaws()[i]);
        player.setXRot(path.pitches()[i]);
        player.setYHeadRot(path.yaws()[i]);
        // No velocity or fall distance carries over from the replay.
        player.setDeltaMovement(Vec3.ZERO);
        player.resetFallDistance();
        // The path is consumed once every sample has been played, one sample per tick.
        if (++pathStep >= path.size()) {
            path = null;          // real movement takes over from the final sample
            landed();
        }
    }

    /** Whether the renderer is actually running this post chain right now. */
    private static boolean isCurrent(GameRenderer renderer, ResourceLocation id) {
        PostChain current = renderer.currentEffect();
        // Compared by name because the renderer can swap its post chain without our knowledge.
        return current != null && current.getName().equals(id.toString());
    }

    private static void setShader(ResourceLocation id) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.gameRenderer == null) {
            return;
        }
        // A null id means no effect is wanted for this mode.
        if (id == null) {
            // Only clear the post stack when we put something there; otherwise we could
            // shut down an effect some other mod installed.
            if (applied != null) {
                mc.gameRenderer.shutdownEffect();
            }
        } else {
            ((GameRendererAccessor) mc.gameRenderer).chronocraft$loadEffect(id);
        }
        // Tracks our own shader even on clear, so the next tick's comparison and the guard above
        // stay in step.
        applied = id;
    }

    public static void renderHud(GuiGraphics g, DeltaTracker delta) {
        int w = g.guiWidth();
        int h = g.guiHeight();
        float partial = delta.getGameTimeDeltaPartialTick(false);

        // The curse meter and boss bar draw whatever effect is running.
        curseMeter(g, w, h, partial);
        bossBar(g, w, partial);

        // The charge-up: a dark vignette closing in from top and bottom.
        if (chargeLeft > 0) {
            // t runs 0 to 1 across the charge; partial smooths it between ticks, e.g. 10 of 20
            // left with partial 0.5 gives t = 0.525.
            float t = 1f - (chargeLeft - partial) / chargeLength;
            int a = (int) (170f * t * t); // eases in slow
            // The fade end keeps the RGB but drops alpha to zero, so the gradient fades to
            // transparent rather than to black.
            g.fillGradient(0, 0, w, h / 3, (a << 24) | 0x050814, 0x050814 & 0x00FFFFFF);
            g.fillGradient(0, h - h / 3, w, h, 0x050814 & 0x00FFFFFF, (a << 24) | 0x050814);
        }

        // Frost runs on its own clock, independent of `mode`.
        if (frostAge >= 0) {
            frost(g, w, h, frostAge + partial);
        }

        if (mode == Kind.NONE) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        Font font = mc.font;
        float t = age + partial;

        switch (mode) {
            case REWIND, PARADOX -> {
                if (!insideZone) {
                    break;
                }
                // Scrolling scan lines under a vignette at top and bottom.
                for (int i = 0; i < 3; i++) {
                    // Three lines spaced a third of the screen apart move 11 pixels per tick and
                    // wrap at the bottom.
                    int y = (int) ((t * 11f + i * h / 3f) % h);
                    g.fill(0, y, w, y + 2 + i * 2, 0x26FFFFFF);
                }
                g.fillGradient(0, 0, w, h / 5, 0x70501A80, 0x00501A80);
                g.fillGradient(0, h - h / 5, w, h, 0x00501A80, 0x70501A80);
                // Blinking caption and the playback speed tag.
                String tag = mode == Kind.PARADOX ? "PARADOX" : "REWIND";
                if ((age / 4) % 2 == 0) {
                    g.drawString(font, "\u25C0\u25C0 " + tag, 14, 14, 0xFFFFFFFF, true);
                }
                g.drawString(font, "x" + (mode == Kind.PARADOX ? 16 : 8),
                        w - 30, 14, 0xFFE0B0FF, true);
            }
            case STASIS -> {
                if (insideZone) {
                    // A white flash fading over the first ticks, then a vignette.
                    if (age < FLASH_TICKS) {
                        // Alpha starts at 200 and reaches 0 at FLASH_TICKS; the max guards the
                        // partial tick pushing it negative.
                        int flash = (int) (200f * (1f - t / FLASH_TICKS));
                        g.fill(0, 0, w, h, (Math.max(0, flash) << 24) | 0xFFFFFF);
                    }
                    int band = h / 4;
                    g.fillGradient(0, 0, w, band, 0x80102040, 0x00102040);
                    g.fillGradient(0, h - band, w, h, 0x00102040, 0x80102040);
                }
                // The pause caption and the countdown show inside and outside the zone.
                g.drawString(font, "\u275A\u275A PAUSE", 14, 14, 0xFFFFFFFF, true);
                // The stasis length includes STASIS_GRACE, so the countdown subtracts it back out;
                // +19 rounds the remaining ticks up to whole seconds, e.g. 41 ticks left shows
                // 0:03.
                int secondsLeft = Math.max(0, (length - STASIS_GRACE - age + 19) / 20);
                g.drawString(font, String.format("0:%02d", Math.min(99, secondsLeft)),
                        w - 34, 14, 0xFFB0E0FF, true);
            }
            case RESUME -> {
                // The play caption fades out over the resume.
                int alpha = (int) (255f * Math.max(0f, 1f - t / RESUME_TICKS));
                if (alpha > 8) {
                    g.drawString(font, "\u25B6 PLAY", 14, 14,
                            (alpha << 24) | 0xFFFFFF, true);
                }
            }
        }
    }

    // --- The curse meter -----------------------------------------------------

    /** Meter tint per curse band, calm to unravelling. */
    private static final int[] CURSE_SAND = {0xFFB8A4FF, 0xFFA66CFF, 0xFFE050D8, 0xFFFF4A7E, 0xFFFF2424};
    /** Translation key suffix per band. */
    private static final String[] CURSE_BANDS =
            {"calm", "fraying", "fractured", "shattering", "unravelling"};

    private static int curseBand(int value) {
        // Bands are 20 wide: 0-19 calm up to 80 and above unravelling, matching the five
        // CURSE_BANDS and CURSE_SAND entries.
        return value >= 80 ? 4 : value >= 60 ? 3 : value >= 40 ? 2 : value >= 20 ? 1 : 0;
    }

    /** The curse changed: store it, announce a band crossing, and flash on a rise. */
    private static void curseChanged(int value) {
        int before = curseBand(curse);
        int after = curseBand(value);
        // The first value after a session start only sets the baseline, so joining with a high
        // curse stays silent.
        if (curseKnown && after != before) {
            boolean deeper = after > before;
            curseMessage = Component.translatable(deeper
                            ? "curse.chronocraft.deepens" : "curse.chronocraft.eases",
                    Component.translatable("curse.chronocraft.band." + CURSE_BANDS[after]));
            curseMessageAge = 0;
            Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(
                    deeper ? ModSounds.SHATTERED_HURT : ModSounds.REWIND_END,
                    deeper ? 0.7f : 1.3f, deeper ? 0.9f : 0.5f));
            if (deeper) {
                cursePulse = 30; // a rise reddens the meter; a relief never flashes
            }
        }
        curse = value;
        curseKnown = true;
    }

    /**
     * The curse as an hourglass-style meter left of the hotbar: sand drains from the
     * top half into the bottom as the curse rises, the outline glows from band 3 and
     * shakes at band 4, and the band's name and five pips sit beside it.
     */
    private static void curseMeter(GuiGraphics g, int w, int h, float partial) {
        Font font = Minecraft.getInstance().font;
        if (curseMessage != null) {
            // The band change in plain words: fades in, holds, and fades out.
            float t = curseMessageAge + partial;
            // Fades in over 6 ticks and out over the last 15 of CURSE_MESSAGE_TICKS; at t = 60 of
            // 70 alpha is about 0.67.
            float a = Math.min(1f, t / 6f) * Math.max(0f, Math.min(1f, (CURSE_MESSAGE_TICKS - t) / 15f));
            if (a > 0.03f) {
                // Alpha is floored at 4, since very low alpha values can render fully opaque in
                // text drawing.
                int color = (Math.max(4, (int) (a * 255f)) << 24) | (CURSE_SAND[curseBand(curse)] & 0xFFFFFF);
                g.drawString(font, curseMessage, (w - font.width(curseMessage)) / 2, h - 82, color, true);
            }
        }

        if (curse <= 0) {
            return;
        }
        int band = curseBand(curse);
        float time = (Minecraft.getInstance().level != null ? Minecraft.getInstance().level.getGameTime() : 0L) + partial;

        // Left of the hotbar.
        int x = w / 2 - 91 - 29 - 4 - METER_W;
        int y = h - 32 - 1;

        if (band == 4) {
            // An occasional one-pixel shudder.
            if ((int) (time / 2f) % 5 == 0) {
                x += ((int) time % 2 == 0) ? 1 : -1;
            }
        }

        if (band >= 3) {
            // A glow behind the outline that beats in the band's color, faster at band 4.
            float beat = 0.55f + 0.45f * (float) Math.sin(time * (band == 4 ? 0.35f : 0.18f));
            int alpha = (int) (beat * (band == 4 ? 230 : 150));
            int pulse = (alpha << 24) | (CURSE_SAND[band] & 0xFFFFFF);
            meterBlit(g, x, y, 40, 0, METER_W, METER_H, pulse);
        }

        // Sand left in the top half shrinks as the curse rises; what has fallen
        // piles up in the bottom half.
        int left = Math.round(12f * (1f - curse / 100f));
        int fallen = 12 - left;
        meterBlit(g, x, y + 15 - left, 20, 15 - left, METER_W, left, CURSE_SAND[band]);
        meterBlit(g, x, y + 29 - fallen, 20, 29 - fallen, METER_W, fallen, CURSE_SAND[band]);
        // the stream through the neck, until the curse is full
        if (curse < 100) {
            meterBlit(g, x, y + 15, 20, 15, METER_W, 2, CURSE_SAND[band]);
        }

        // The outline, reddened for a moment after a feed, then the band's cracks over it.
        int red = cursePulse > 0 ? (int) (120 * Math.abs(Math.sin((cursePulse - partial) * 0.5))) : 0;
        // Red stays full while green and blue drop by up to 120, pushing the outline toward red.
        int tint = 0xFFFF0000 | ((255 - red) << 8) | (255 - red);
        meterBlit(g, x, y, 0, 0, METER_W, METER_H, tint);
        // Texture origins of each band's crack layer; band 0 has none, which is why it is skipped
        // below.
        int[][] cracks = {{}, {60, 0}, {80, 0}, {100, 0}, {0, 32}};
        if (band > 0) {
            meterBlit(g, x, y, cracks[band][0], cracks[band][1], METER_W, METER_H, tint);
        }

        // The band's name and five pips: beside the meter when there is room,
        // above it otherwise.
        Component name = Component.translatable("curse.chronocraft.band." + CURSE_BANDS[band]);
        // Five 5-pixel pips 6 pixels apart span 29 pixels.
        int labelW = Math.max(font.width(name), 5 + 4 * 6); // at least the width of the pips
        // Beside the meter only if the label still ends at least 2 pixels from the screen's left
        // edge.
        boolean beside = x - 4 - labelW >= 2;
        int lx = beside ? x - 4 - labelW : x + METER_W / 2 - labelW / 2;
        int ly = beside ? y + 8 : y - 22;
        g.drawString(font, name, lx + labelW - font.width(name), ly, CURSE_SAND[band], true);
        // pips up to the current band are filled in its color
        for (int i = 0; i < 5; i++) {
            int px = lx + labelW - 29 + i * 6;
            meterBlit(g, px, ly + 11, i <= band ? 25 : 20, 32, 5, 5, i <= band ? CURSE_SAND[band] : 0xFFFFFFFF);
        }

    }

    private static void meterBlit(GuiGraphics g, int x, int y, int u, int v, int w, int h, int color) {
        if (h <= 0 || w <= 0) {
            return;
        }
        RenderSystem.enableBlend();
        // The color tints the texture; its top byte is the alpha.
        g.setColor((color >> 16 & 0xFF) / 255f, (color >> 8 & 0xFF) / 255f, (color & 0xFF) / 255f, (color >>> 24) / 255f);
        // 128 by 64 is the curse texture's full size, needed for correct UV scaling.
        g.blit(CURSE_METER, x, y, u, v, w, h, 128, 64);
        g.setColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
    }

    // --- The boss bar --------------------------------------------------------

    private static final ResourceLocation BOSS_BAR = Chronocraft.id("textures/gui/boss_bar.png");

    /** Which boss the bar shows: 0 none, 2 the Clockmaker, any other value the Unmade Hour. */
    private static int bossKind;
    private static float bossHealth;    // 0..1 of max health
    private static float bossTrail;     // lagging shadow of the health: where the fight just was
    private static int bossPhase;       // shown as a roman numeral
    private static int bossFlags;       // 1: scrolling overlay, 2: pulsing fill
    private static int bossSeen;        // ticks since the last sync — the bar dies when the updates stop

    private static void bossUpdate(TimeFxPayload p) {
        // A zero kind from the server closes the bar at once.
        if (p.duration() == 0) {
            bossKind = 0;
            return;
        }
        // A different boss, or the bar opening from none, starts the trail at the current health.
        if (bossKind != p.duration()) {
            bossTrail = (float) p.x(); // opening the bar: no carryover from the last boss
        }
        bossKind = p.duration();
        bossHealth = (float) p.x();
        bossPhase = (int) p.y();
        bossFlags = (int) p.z();
        bossSeen = 0;
    }

    private static void bossTick() {
        if (bossKind == 0) {
            return;
        }
        // At 20 ticks a second, 60 ticks without a sync hides the bar.
        if (++bossSeen > 60) {
            bossKind = 0; // three seconds of silence: gone out of range, or dead
        }
        // The trail lags behind the health so a hit shows its size as it catches up.
        bossTrail = bossTrail > bossHealth ? Math.max(bossHealth, bossTrail - 0.006f) : bossHealth;
    }

    /**
     * The boss bar at the top of the screen: the boss's name above it, the health
     * fill with its lagging trail, a portrait on the left and the phase numeral on
     * the right, all in the boss's own colors.
     */
    private static void bossBar(GuiGraphics g, int w, float partial) {
        if (bossKind == 0) {
            return;
        }
        Font font = Minecraft.getInstance().font;
        boolean maker = bossKind == BossBars.CLOCKMAKER;
        float time = (Minecraft.getInstance().level != null ? Minecraft.getInstance().level.getGameTime() : 0L) + partial;
        int x = w / 2 - 104; // 208 wide
        int y = 14;
        Component name = Component.translatable(maker
                ? "entity.chronocraft.clockmaker" : "entity.chronocraft.unmade_hour");
        g.drawString(font, name, (w - font.width(name)) / 2, y - 10, maker ? 0xFFFFD27A : 0xFFD7B8FF, true);
        barBlit(g, x, y, 0, 0, 208, 20, 0xFFFFFFFF);

        // The trail behind the current health, then the fill itself.
        int fill = Math.round(192f * Math.max(0f, Math.min(1f, bossHealth)));
        int trail = Math.round(192f * Math.max(0f, Math.min(1f, bossTrail)));
        if (trail > fill) {
            // Only the part between fill and trail is drawn, so the trail shows just the lost
            // chunk.
            barBlit(g, x + 8 + fill, y + 7, fill, 26, trail - fill, 6, 0xC8FFFFFF);
        }
        // The fill wears the boss's color and pulses toward white while flag 2 is set.
        int wound = maker ? 0xFFFFC83A : 0xFFA866FF;
        if ((bossFlags & BossBars.CASTING) != 0) {
            float flash = 0.5f + 0.5f * (float) Math.sin(time * 0.6f);
            wound = mix(wound, 0xFFFFFFFF, flash * 0.6f);
        }
        barBlit(g, x + 8, y + 7, 0, 20, fill, 6, wound);
        barBlit(g, x + 8, y + 7, 0, 32, 192, 6, 0xFFFFFFFF);
        // Flag 1 scrolls an overlay across the bar.
        if ((bossFlags & BossBars.SHIELDED) != 0) {
            // The overlay shifts by one pixel every two ticks and repeats every 12, so the pattern
            // must tile at 12.
            int scroll = (int) (time / 2f) % 12;
            barBlit(g, x + 8, y + 7, scroll, 38, 180, 6, 0xFFFFFFFF);
        }
        int tint = maker ? 0xFFFFD27A : 0xFFD7B8FF;
        barBlit(g, x - 14, y + 2, maker ? 16 : 0, 44, 16, 16, 0xFFFFFFFF); // portrait
        // The phase: 1 = "I", 2 = "II", 3+ = "III".
        String num = bossPhase >= 3 ? "III" : bossPhase == 2 ? "II" : "I";
        g.drawString(font, Component.literal(num), x + 212, y + 6, tint, true);
    }

    private static int mix(int a, int b, float t) {
        // Blends each channel linearly; the result is always fully opaque whatever alpha the
        // inputs had.
        int r = (int) ((a >> 16 & 255) * (1 - t) + (b >> 16 & 255) * t);
        int gn = (int) ((a >> 8 & 255) * (1 - t) + (b >> 8 & 255) * t);
        int bl = (int) ((a & 255) * (1 - t) + (b & 255) * t);
        return 0xFF000000 | (r << 16) | (gn << 8) | bl;
    }

    private static void barBlit(GuiGraphics g, int x, int y, int u, int v, int w, int h, int color) {
        if (w <= 0 || h <= 0) {
            return;
        }
        RenderSystem.enableBlend();
        g.setColor((color >> 16 & 0xFF) / 255f, (color >> 8 & 0xFF) / 255f, (color & 0xFF) / 255f, (color >>> 24) / 255f);
        g.blit(BOSS_BAR, x, y, u, v, w, h, 256, 64);
        g.setColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
    }

    // --- Frost overlay -------------------------------------------------------

    /**
     * The frost texture stretched over the screen: it comes up within a few ticks,
     * holds, then fades out over the rest of its {@link #FROST_TICKS}.
     */
    private static void frost(GuiGraphics g, int w, int h, float t) {
        float in = Math.min(1f, t / 6f);
        // Holds full until tick 18, then fades to zero at FROST_TICKS, e.g. tick 29 gives out =
        // 0.5.
        float out = 1f - Math.max(0f, (t - 18f) / (FROST_TICKS - 18f));
        float alpha = Math.max(0f, in * out);

        // The tint thaws from icy blue toward a warm yellow while it fades.
        float thaw = Math.max(0f, Math.min(1f, (t - 10f) / 14f));
        float r = (190f + 65f * thaw) / 255f;
        float gr = (225f - 20f * thaw) / 255f;
        float b = (255f - 175f * thaw) / 255f;
        // ×0.8 keeps the overlay translucent.
        RenderSystem.enableBlend();
        g.setColor(r, gr, b, alpha * 0.8f);
        // Stretches the whole 256 by 256 texture over the screen.
        g.blit(FROST, 0, 0, w, h, 0f, 0f, 256, 256, 256, 256);
        g.setColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
    }

    private TimeFxClient() {
    }
}
