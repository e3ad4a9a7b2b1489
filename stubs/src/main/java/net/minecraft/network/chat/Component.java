// Stand-in for Minecraft's Component: chat text, a literal or a translation key with arguments.
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    static MutableComponent translatable(String key) {
        return new MutableComponent(key, true, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, true, args);
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, false, new Object[0]);
    }

    /** The plain text: a literal, or the key and its arguments where no language is loaded. */
    @Override
    String getString();
}
