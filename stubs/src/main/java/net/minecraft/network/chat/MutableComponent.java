// Stand-in for Minecraft's MutableComponent: a component that can still be styled.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final boolean translatable;
    private final Object[] args;
    private final List<ChatFormatting> style = new ArrayList<>();

    MutableComponent(String text, boolean translatable, Object[] args) {
        this.text = text;
        this.translatable = translatable;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        style.addAll(Arrays.asList(formats));
        return this;
    }

    public List<ChatFormatting> getStyle() {
        return style;
    }

    /** The translation key, or null for a literal. */
    public String getKey() {
        return translatable ? text : null;
    }

    public Object[] getArgs() {
        return args;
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
