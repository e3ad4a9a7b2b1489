// Stand-in for Minecraft's ChatFormatting: text colours and styles.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Seven values only; Minecraft's enum also has the other colours, styles and RESET.
     */
    DARK_AQUA, DARK_PURPLE, GOLD, GRAY, LIGHT_PURPLE, BOLD, ITALIC
}
