/*
 * Gathers everything the mod shows in English on a client-booted game and checks that no
 * translation key or unfilled placeholder gets through. The first case collects text from the
 * tooltip of each mod item, every guide spread, each dialogue line, frames during a rewind, a
 * stasis and a curse step, and chat messages. It then looks for raw matches and a set of expected
 * phrases. The second case checks that guide plates face their subject's name and that a chapter
 * tab opens its chapter.
 */
package com.lanribex.chronocraft.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanribex.chronocraft.boss.Gearworks;
import com.lanribex.chronocraft.curse.Curse;
import com.lanribex.chronocraft.item.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Frame;
import standin.Game;
import standin.Launcher;

class EnglishTextTest {

    /**
     * Matches any word followed by .chronocraft and dotted lowercase parts, such as
     * item.chronocraft.x, or a bare %s or %d left unfilled.
     */
    private static final Pattern RAW = Pattern.compile("[A-Za-z_]+\\.chronocraft(\\.[a-z0-9_]+)*|%[sd]");

    private static Game game;
    private static Minecraft mc;

    @BeforeAll
    static void boot() {
        game = Launcher.start("fabric", true);
        Gearworks.naturalVisits = false;
        mc = game.client.minecraft;
    }

    @Test
    void everyTextTheModShowsReadsAsEnglishWithItsArgumentsFilledIn() {
        // One Frame collects everything drawn through this GuiGraphics, across tooltips, guide and
        // dialogue.
        Frame seen = new Frame();
        GuiGraphics g = new GuiGraphics(mc, seen);
        for (Item item : BuiltInRegistries.ITEM) {
            if (BuiltInRegistries.ITEM.getKey(item).getNamespace().equals("chronocraft")) {
                g.renderTooltip(mc.font, new ItemStack(item), 0, 0);
            }
        }
        ChronicleScreen guide = new ChronicleScreen();
        mc.setScreen(guide);
        // The mouse x is width/2 + 139, and y steps 26 per tab over five tabs; spread 7 gives 7 %
        // 5 = 2, so y is height/2 - 25. The right arrow (262) then turns the page.
        for (int spread = 0; spread < 30; spread++) {
            // The chapter tabs run down the book's right edge; each is hovered in turn.
            guide.render(g, guide.width / 2 + 146 - 7, guide.height / 2 - 96 + 18 + spread % 5 * 26 + 1, 0);
            guide.keyPressed(262, 0, 0);
        }
        // Scene 0 is skipped; each scene gets as many click, render, click rounds as LINES lists
        // for it, so each line is drawn once.
        for (int scene = 1; scene < Gearworks.LINES.length; scene++) {
            DialogueScreen talk = new DialogueScreen(scene);
            mc.setScreen(talk);
            for (int line = 0; line < Gearworks.LINES[scene]; line++) {
                talk.mouseClicked(0, 0, 0);
                talk.render(g, 0, 0, 0);
                talk.mouseClicked(0, 0, 0);
            }
        }
        mc.setScreen(null);

        ServerPlayer player = game.player;
        // The watch is used with no path yet, then the stasis, then a curse of 30. Across the next
        // 220 ticks each frame's caption, countdown and band text is added to seen.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.REWIND_WATCH));
        game.use(player, InteractionHand.MAIN_HAND);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.STASIS_HOURGLASS));
        game.use(player, InteractionHand.MAIN_HAND);
        Curse.add(player, 30);
        for (int i = 0; i < 220; i++) {
            game.tick(1);
            seen.text.addAll(game.client.frame.text);
        }
        List<String> text = new ArrayList<>(seen.text);
        // Chat messages shown to the player are added as plain strings.
        player.shownMessages().stream().map(Component::getString).forEach(text::add);

        List<String> raw = text.stream().filter(t -> RAW.matcher(t).find()).toList();
        assertTrue(raw.isEmpty(), "raw keys or arguments: " + raw);
        for (String shown : new String[] {"Rewind Watch", "Winds you back 5 seconds.", "Radius 24 blocks, cooldown 15 seconds.",
                "The Shattered", "Now go back.", "No timeline to rewind yet.", "Time resumes in 3...", "The curse deepens: Fraying"}) {
            assertTrue(text.stream().anyMatch(t -> t.contains(shown)), shown + " in " + text);
        }
    }

    @Test
    void eachPlateFacesItsOwnSubjectAndATabOpensItsChapter() {
        ChronicleScreen guide = new ChronicleScreen();
        mc.setScreen(guide);
        Map<String, String> subjects = Map.of("flickermite", "Flickermite", "wand", "Chronophage");
        // The key press sits in the loop's update, so each spread is rendered into its own new
        // Frame before the page turns.
        for (int spread = 0; spread < 30; spread++, guide.keyPressed(262, 0, 0)) {
            Frame seen = new Frame();
            guide.render(new GuiGraphics(mc, seen), 0, 0, 0);
            subjects.forEach((plate, subject) -> {
                // If a plate's texture was drawn, the same spread's text must hold its subject's
                // name exactly.
                if (seen.blits.stream().anyMatch(t -> t.getPath().equals("textures/gui/guide/" + plate + ".png"))) {
                    assertTrue(seen.text.contains(subject), plate + " faces " + seen.text);
                }
            });
        }
        // The bosses tab, fourth down the right edge.
        guide.mouseClicked(guide.width / 2 + 146 - 7, guide.height / 2 - 96 + 18 + 3 * 26 + 1, 0);
        // A new frame after the click must hold the boss chapter's title.
        Frame seen = new Frame();
        guide.render(new GuiGraphics(mc, seen), 0, 0, 0);
        assertTrue(seen.text.contains("The Unmade Hour"), "the bosses tab opens " + seen.text);
    }
}
