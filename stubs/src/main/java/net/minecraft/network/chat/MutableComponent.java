// Stand-in for Minecraft's MutableComponent: a component that can still be styled.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final boolean translatable;
    private final Object[] args;
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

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

    /** A translation fills its arguments in; with none loaded, the key and its arguments. */
    @Override
    public String getString() {
        if (translatable && Language.getInstance().has(text)) {
            return format(Language.getInstance().getOrDefault(text));
        }
        return args.length == 0 ? text : text + Arrays.toString(args);
    }

    /** Each %s (or %n$s) takes the next (or nth) argument as text; %% is a percent sign. */
    private String format(String template) {
        StringBuilder out = new StringBuilder();
        Matcher m = ARG.matcher(template);
        int next = 0;
        int end = 0;
        while (m.find()) {
            out.append(template, end, m.start());
            if (m.group(2).equals("%")) {
                out.append('%');
            } else {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                Object arg = i < args.length ? args[i] : "";
                out.append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
            }
            end = m.end();
        }
        return out.append(template.substring(end)).toString();
    }

    /**
     * Gives the plain text, where Minecraft's toString lists the contents, style and siblings.
     */
    @Override
    public String toString() {
        return getString();
    }
}
