/*
 * Typewriter dialogue box for one numbered scene. The line count comes from Gearworks.LINES, and
 * each line's text comes from a translation key built from the scene and line numbers. tick
 * reveals 1.5 characters per tick with voice blips, then moves to the next line after a pause;
 * clicks and the advance keys skip the typing or move on early. Advancing past the last line
 * closes the screen. The ticks, shown and doneFor counters are reset together for each line, and
 * render reads them to animate the portrait and the prompt.
 */
package com.lanribex.chronocraft.client;

import com.lanribex.chronocraft.Chronocraft;
import com.lanribex.chronocraft.boss.Gearworks;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

public class DialogueScreen extends Screen {

    private static final ResourceLocation PORTRAIT = Chronocraft.id("textures/gui/verge_portrait.png");
    private static final SoundEvent VOICE = SoundEvent.createVariableRangeEvent(Chronocraft.id("verge_voice"));
    private static final SoundEvent SUMMON = SoundEvent.createVariableRangeEvent(Chronocraft.id("verge_summon"));

    private static final float CHARS_PER_TICK = 1.5f;
    private static final int LINGER = 60;

    private final int scene;
    private final int lines;
    private int line = 1;
    private int ticks;
    private int shown;
    private int doneFor;

    public DialogueScreen(int scene) {
        super(Component.translatable("entity.chronocraft.verge"));
        this.scene = scene;
        // The scene indexes LINES directly, clamped into the array's bounds, so an out-of-range
        // scene reuses the first or last entry.
        this.lines = Gearworks.LINES[Math.max(0, Math.min(Gearworks.LINES.length - 1, scene))];
    }

    @Override
    protected void init() {
        // init also runs on resize; the ticks check limits the summon sound to before the current
        // line's first tick.
        if (ticks == 0) {
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SUMMON, 1.0f, 0.8f));
        }
    }

    private String text() {
        return Component.translatable("dialogue.chronocraft.verge." + scene + "." + line).getString();
    }

    @Override
    public void tick() {
        ticks++;
        String full = text();
        // Characters due so far: at tick 4, that is 4 * 1.5 = 6 characters.
        int want = Math.min(full.length(), (int) (ticks * CHARS_PER_TICK));
        for (int i = shown; i < want; i++) {
            // A blip for every other newly revealed character, skipping whitespace, with pitch
            // varied between 0.92 and 1.08.
            if (i % 2 != 0 || Character.isWhitespace(full.charAt(i))) continue;
            float pitch = 0.92f + minecraft.level.getRandom().nextFloat() * 0.16f;
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(VOICE, pitch, 0.55f));
        }
        shown = want;
        // Once the line is complete, doneFor counts ticks, and on the 61st tick the line advances
        // by itself.
        if (shown >= full.length() && ++doneFor > LINGER) next();
    }

    private void next() {
        if (line >= lines) {
            onClose();
            return;
        }
        line++;
        ticks = 0;
        shown = 0;
        doneFor = 0;
    }

    /** Click and the advance keys do the same thing: skip, then advance. */
    private void advance() {
        String full = text();
        if (shown < full.length()) {
            // Moves ticks to the point where tick would already reveal the whole line; without
            // this, the next tick would set shown back to the smaller count. For 10 characters,
            // ticks becomes ceil(6.67) = 7, and 7 * 1.5 rounds down to 10.
            ticks = (int) Math.ceil(full.length() / CHARS_PER_TICK);
            shown = full.length();
        } else {
            next();
        }
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // No dark wash: the world stays visible behind the box.
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);

        int w = Math.min(340, width - 20);
        int h = 78;
        int x = (width - w) / 2;
        int y = height - h - 14;

        // White edge around a black box.
        g.fill(x, y, x + w, y + h, 0xFFFFFFFF);
        g.fill(x + 3, y + 3, x + w - 3, y + h - 3, 0xFF000000);

        // The portrait flips between its two frames while the line is still typing.
        boolean talking = shown < text().length() && (ticks / 4) % 2 == 0;
        g.blit(PORTRAIT, x + 10, y + 11, 56, 56, talking ? 64 : 0, 0, 64, 64, 128, 64);

        int tx = x + 76;
        int tw = w - 76 - 12;
        // Only the revealed prefix is wrapped, so the rows reflow as characters appear.
        String typed = "* " + text().substring(0, Math.min(shown, text().length()));
        List<FormattedCharSequence> rows = font.split(Component.literal(typed), tw);
        int ty = y + 12;
        for (FormattedCharSequence row : rows) {
            g.drawString(font, row, tx, ty, 0xFFFFFFFF, false);
            ty += 11;
        }

        g.drawString(font, Component.translatable("entity.chronocraft.verge"), x + 8, y - 11, 0xFFE8C060, true);

        // Blinking prompt, on for eight ticks and off for eight, once the line is fully shown.
        if (shown >= text().length() && (ticks / 8) % 2 == 0) {
            g.drawString(font, "\u25BC", x + w - 14, y + h - 14, 0xFFFFFFFF, false);
        }
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        advance();
        return true;
    }

    @Override
    public boolean keyPressed(int key, int scan, int modifiers) {
        // GLFW key codes for space, enter, Z and keypad enter.
        if (key == 32 || key == 257 || key == 90 || key == 335) {
            advance();
            return true;
        }
        return super.keyPressed(key, scan, modifiers);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    public static int clamp(int scene) {
        return Mth.clamp(scene, 1, Gearworks.LINES.length - 1);
    }
}
