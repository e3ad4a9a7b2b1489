// Stand-in for Minecraft's Font: measures and wraps text, six pixels a character, nine a line.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        // Every visible character is six wide here, while Minecraft's glyphs vary in width.
        return text.replaceAll("\u00a7.", "").length() * 6;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    /** Wraps at spaces (or mid-word when a word is wider than the line) and at line breaks. */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                String next = line.length() == 0 ? word : line + " " + word;
                if (width(next) <= maxWidth) {
                    line = new StringBuilder(next);
                    continue;
                }
                if (line.length() > 0) {
                    lines.add(FormattedCharSequence.forward(line.toString()));
                }
                line = new StringBuilder(word);
                while (width(line.toString()) > maxWidth && line.length() > 1) {
                    int fits = Math.max(1, maxWidth / 6);
                    lines.add(FormattedCharSequence.forward(line.substring(0, fits)));
                    line.delete(0, fits);
                }
            }
            lines.add(FormattedCharSequence.forward(line.toString()));
        }
        return lines;
    }
}
