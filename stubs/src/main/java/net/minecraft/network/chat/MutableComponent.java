// Stand-in for Minecraft's MutableComponent: a component that can still be styled.
package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final boolean translatable;
    private final Object[] args;

    MutableComponent(String text, boolean translatable, Object[] args) {
        this.text = text;
        this.translatable = translatable;
        this.args = args;
    }

    /** Colours and styles only change how the text is drawn; the stand-in keeps the text. */
    public MutableComponent withStyle(ChatFormatting... formats) {
        return this;
    }

    /** The translation key, or null for a literal. */
    public String getKey() {
        return translatable ? text : null;
    }

    @Override
    public String getString() {
        return args.length == 0 ? text : text + Arrays.toString(args);
    }

    @Override
    public String toString() {
        return getString();
    }
}
