// Stand-in for Minecraft's GuiGraphics: draws the GUI of one frame, which here means recording it.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import standin.Frame;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final Frame frame;
    private float alpha = 1.0F;

    public GuiGraphics(Minecraft minecraft, Frame frame) {
        this.minecraft = minecraft;
        this.frame = frame;
    }

    /**
     * The size is fixed here, whereas Minecraft gives the scaled width of the actual window.
     */
    public int guiWidth() {
        return Minecraft.GUI_WIDTH;
    }

    public int guiHeight() {
        return Minecraft.GUI_HEIGHT;
    }

    /**
     * The fill is only counted, whereas Minecraft fills the rectangle with the colour.
     */
    public void fill(int x0, int y0, int x1, int y1, int color) {
        frame.fills++;
    }

    public void fillGradient(int x0, int y0, int x1, int y1, int from, int to) {
        frame.fills++;
    }

    /**
     * Only alpha is kept, which blit then tests, whereas Minecraft tints later drawing with all
     * four values.
     */
    public void setColor(float r, float g, float b, float a) {
        this.alpha = a;
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        blit(texture, x, y, w, h, u, v, w, h, texW, texH);
    }

    public void blit(ResourceLocation texture, int x, int y, int w, int h, float u, float v, int uw, int vh,
                     int texW, int texH) {
        if (alpha > 0) {
            frame.blits.add(texture);
        }
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        frame.text.add(text);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.text(), x, y, color, shadow);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        frame.items.add(stack.getItem());
    }

    /** A hovered stack's tooltip: its name and lines. */
    public void renderTooltip(Font font, ItemStack stack, int x, int y) {
        for (Component line : stack.getTooltipLines(Item.TooltipContext.EMPTY, minecraft.player, TooltipFlag.NORMAL)) {
            frame.text.add(line.getString());
        }
    }

    public void renderTooltip(Font font, Component text, int x, int y) {
        frame.text.add(text.getString());
    }
}
