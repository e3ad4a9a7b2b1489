// Stand-in for Minecraft's FormattedCharSequence: a line of text ready to draw.
package net.minecraft.util;

/**
 * text() is this stub's own; Minecraft's interface feeds characters to a sink.
 */
public interface FormattedCharSequence {
    /** The characters, in order. */
    String text();

    static FormattedCharSequence forward(String text) {
        return () -> text;
    }
}
