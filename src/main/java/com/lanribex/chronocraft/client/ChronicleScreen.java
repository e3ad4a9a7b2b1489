package com.lanribex.chronocraft.client;

import com.lanribex.chronocraft.Chronocraft;
import com.lanribex.chronocraft.item.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The field guide as an open book: two leaves per spread, text pages,
 * framed plates from textures/gui/guide/, and chapter tabs on the right edge.
 */
public class ChronicleScreen extends Screen {

    private static final ResourceLocation BOOK = Chronocraft.id("textures/gui/chronicle.png");
    private static final int W = 292;
    private static final int H = 180;
    private static final int PAGE_W = 114;
    private static final int LINE = 9;
    private static final int INK = 0xFF3A2A1A;
    private static final int FADED = 0xFF8A6A3A;

    /** Pages that get a drawn plate, by their book page number. */
    private static final Map<Integer, String> PLATES = Map.ofEntries(
            Map.entry(3, "tool_rewind"), Map.entry(4, "tool_stasis"), Map.entry(5, "tool_accelerator"), Map.entry(6, "tool_totem"),
            Map.entry(7, "tiers"), Map.entry(8, "hud"),
            Map.entry(13, "flickermite"), Map.entry(14, "stutterling"), Map.entry(15, "tickhound"), Map.entry(16, "sandwraith"),
            Map.entry(17, "unwound"), Map.entry(18, "rewound"), Map.entry(19, "paradox_twin"), Map.entry(20, "stillborn_titan"), Map.entry(21, "unmade_hour"),
            Map.entry(23, "armor"), Map.entry(24, "clockmaker"),
            Map.entry(26, "wand"));

    /** Ribbon tabs: the page it opens to, its icon and name. */
    private record Chapter(int page, Item icon, String name) { }

    private static final List<Chapter> CHAPTERS = List.of(
            new Chapter(2, ModItems.REWIND_WATCH, "tools"),
            new Chapter(8, ModItems.TEMPORAL_ANCHOR, "curse"),
            new Chapter(12, ModItems.PENDULUM_FANG, "shattered"),
            new Chapter(21, ModItems.UNMADE_HOURGLASS, "bosses"),
            new Chapter(23, ModItems.TIME_MASTER_HELMET, "rewards"));

    /** One printed leaf: a page of text, a plate, or a title. */
    private record Leaf(int page, String plate, boolean title) { }

    private final List<Leaf> leaves = new ArrayList<>();
    private int spread;

    public ChronicleScreen() {
        super(Component.translatable("item.chronocraft.field_guide"));
        // A plate always lands on the left page of a spread (padding with a
        // blank leaf first if needed), with its text page facing it on the
        // right. The total is padded to whole spreads.
        leaves.add(new Leaf(0, null, true));
        leaves.add(new Leaf(1, null, false));
        for (int p = 2; p <= 26; p++) {
            String plate = PLATES.get(p);
            if (plate != null) {
                // An odd leaf count means the next leaf would land on the right page, so a blank
                // leaf is added to push the plate to the left.
                if (leaves.size() % 2 == 1) leaves.add(new Leaf(0, null, false));
                leaves.add(new Leaf(p, plate, false));
            }
            // Every page from 2 to 26 gets a text leaf, whether or not it has a plate before it.
            leaves.add(new Leaf(p, null, false));
        }
        // Padding to an even count lets render always read both leaves at spread*2 and spread*2+1.
        if (leaves.size() % 2 == 1) leaves.add(new Leaf(0, null, false));
    }

    private int spreads() {
        return leaves.size() / 2;
    }

    private int left() {
        return (width - W) / 2;
    }

    private int top() {
        // Shifted up by 6 to leave room for the page-turn arrows drawn below the book.
        return (height - H) / 2 - 6;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        int x0 = left();
        int y0 = top();

        // The ribbon tabs out the right edge.
        for (int i = 0; i < CHAPTERS.size(); i++) {
            int tx = x0 + W - 8;
            int ty = y0 + 18 + i * 26;
            // chapterAt returns -1 before the first chapter, so no tab counts as current there.
            boolean here = chapterAt(spread) == i;
            // The current chapter's tab sticks out further and uses the
            // highlighted texture, the same one as a hovered tab.
            boolean hover = over(mouseX, mouseY, tx, ty, 26, 20);
            // The tabs are drawn before the book so that the book covers their inner ends.
            g.blit(BOOK, tx + (here ? 3 : 0), ty, !here && !hover ? 0 : 28, 208, 26, 20, 512, 256);
            g.renderItem(new ItemStack(CHAPTERS.get(i).icon()), tx + (here ? 3 : 0) + 8, ty + 2);
        }

        g.blit(BOOK, x0, y0, 0, 0, W, H, 512, 256);

        // The leaves on the table.
        leaf(g, leaves.get(spread * 2), x0 + 12, y0 + 8, spread * 2);
        leaf(g, leaves.get(spread * 2 + 1), x0 + 146, y0 + 8, spread * 2 + 1);

        // The page-turn arrows.
        int ay = y0 + H + 4;
        if (spread > 0) {
            boolean hover = over(mouseX, mouseY, x0 + 40, ay, 22, 12);
            g.blit(BOOK, x0 + 40, ay, hover ? 72 : 48, 192, 22, 12, 512, 256);
        }
        if (spread < spreads() - 1) {
            boolean hover = over(mouseX, mouseY, x0 + W - 62, ay, 22, 12);
            g.blit(BOOK, x0 + W - 62, ay, hover ? 24 : 0, 192, 22, 12, 512, 256);
        }

        // Tab tooltips.
        for (int i = 0; i < CHAPTERS.size(); i++) {
            int tx = x0 + W - 8;
            int ty = y0 + 18 + i * 26;
            if (over(mouseX, mouseY, tx, ty, 26, 20)) {
                g.renderTooltip(font, Component.translatable("guide.chronocraft.chapter." + CHAPTERS.get(i).name()), mouseX, mouseY);
            }
        }
    }

    private void leaf(GuiGraphics g, Leaf leaf, int x, int y, int index) {
        int cx = x + 67;
        if (leaf.title()) {
            // The title emblem is 112 square in the texture and is drawn shrunk to 88.
            g.blit(BOOK, cx - 44, y + 22, 88, 88, 300, 0, 112, 112, 512, 256);
            centered(g, Component.literal("\u00a75\u00a7lBending Time"), cx, y + 118, INK);
            centered(g, Component.translatable("guide.chronocraft.subtitle"), cx, y + 132, FADED);
            centered(g, Component.literal("\u00a7o\u2014 The Clockmaker"), cx, y + 146, FADED);
            return;
        }
        if (leaf.plate() != null) {
            int px = cx - 60;
            int py = y + 22;
            // A framed plate: dark brass, a gold band, then a dark inner edge.
            g.fill(px - 3, py - 3, px + 123, py + 93, 0xFF7A4E14);
            g.fill(px - 2, py - 2, px + 122, py + 92, 0xFFDCA844);
            g.fill(px - 1, py - 1, px + 121, py + 91, 0xFF4A2E0C);
            // The plate art, drawn at half its texture size.
            g.blit(Chronocraft.id("textures/gui/guide/" + leaf.plate() + ".png"),
                    px, py, 120, 90, 0, 0, 240, 180, 240, 180);
            // The heading is the first line of the text page's own translation, so the plate and
            // its facing page share one title.
            String heading = Component.translatable("guide.chronocraft.page." + leaf.page()).getString().split("\n")[0];
            centered(g, Component.literal(heading), cx, py + 100, INK);
            centered(g, Component.translatable("guide.chronocraft.plate"), cx, py + 114, FADED);
            return;
        }
        // Blank filler leaf: just a faint emblem.
        if (leaf.page() == 0) {
            // This tint stays on until it is reset to opaque below; returning between the two
            // calls would leave later drawing faded.
            g.setColor(1, 1, 1, 0.31f);
            g.blit(BOOK, cx - 24, y + 58, 48, 48, 300, 0, 112, 112, 512, 256);
            g.setColor(1, 1, 1, 1);
            return;
        }
        // Text page.
        List<FormattedCharSequence> lines = font.split(
                Component.translatable("guide.chronocraft.page." + leaf.page()), PAGE_W);
        int ty = y + 16;
        for (FormattedCharSequence line : lines) {
            g.drawString(font, line, x + 10, ty, INK, false);
            ty += LINE;
        }
        // The number printed is the leaf's position in the book, not its page number, so padding
        // leaves shift it.
        String n = String.valueOf(index);
        g.drawString(font, n, cx - font.width(n) / 2, y + H - 28, FADED, false);
    }

    private void centered(GuiGraphics g, Component text, int cx, int y, int color) {
        g.drawString(font, text, cx - font.width(text) / 2, y, color, false);
    }

    private static boolean over(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    /** Which chapter a spread belongs to: the last one it has reached. */
    private int chapterAt(int s) {
        // Padding leaves have page 0 and title leaves page 0, so the higher page on the spread
        // decides the chapter.
        int page = Math.max(leaves.get(s * 2).page(), leaves.get(s * 2 + 1).page());
        int found = -1;
        // The chapter list must stay in ascending page order for the last match to be the right
        // one.
        for (int i = 0; i < CHAPTERS.size(); i++) if (page >= CHAPTERS.get(i).page()) found = i;
        return found;
    }

    /** Land on a specific page number. */
    public ChronicleScreen at(int page) {
        for (int k = 0; k < leaves.size(); k++) {
            // The first match is used, so for a plated page this lands on the spread that holds
            // the plate. An unknown page leaves the spread where it was.
            if (leaves.get(k).page() == page) { spread = k / 2; break; }
        }
        return this;
    }

    private void turnTo(int s) {
        // Clamping makes out-of-range turns do nothing, and no sound plays unless the spread
        // actually changes.
        s = Math.max(0, Math.min(spreads() - 1, s));
        if (s != spread) {
            spread = s;
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.BOOK_PAGE_TURN, 1.0f));
        }
    }

    private void openChapter(int i) {
        int page = CHAPTERS.get(i).page();
        for (int k = 0; k < leaves.size(); k++) {
            // This opens the spread of the first leaf with the chapter's page, which is the plate
            // when there is one.
            if (leaves.get(k).page() == page) { turnTo(k / 2); return; }
        }
    }

    private boolean click(double mx, double my) {
        int x0 = left();
        int y0 = top();
        int ay = y0 + H + 4;
        if (over(mx, my, x0 + 40, ay, 22, 12)) { turnTo(spread - 1); return true; }
        if (over(mx, my, x0 + W - 62, ay, 22, 12)) { turnTo(spread + 1); return true; }
        for (int i = 0; i < CHAPTERS.size(); i++) {
            if (over(mx, my, x0 + W - 8, y0 + 18 + i * 26, 26, 20)) { openChapter(i); return true; }
        }
        return false;
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        return click(mx, my) || super.mouseClicked(mx, my, button);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        // Scrolling down turns forward and scrolling up turns back; a scroll with no vertical
        // part turns nothing. Every scroll event is consumed.
        turnTo(spread + (dy < 0 ? 1 : dy > 0 ? -1 : 0));
        return true;
    }

    @Override
    public boolean keyPressed(int key, int scan, int modifiers) {
        // GLFW key codes: right arrow and page down turn forward.
        if (key == 262 || key == 267) { turnTo(spread + 1); return true; }
        // Left arrow and page up turn back.
        if (key == 263 || key == 266) { turnTo(spread - 1); return true; }
        return super.keyPressed(key, scan, modifiers);
    }
}
