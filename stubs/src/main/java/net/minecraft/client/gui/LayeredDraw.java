// Stand-in for Minecraft's LayeredDraw: the HUD as layers drawn in turn.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

/**
 * Only the Layer interface here; Minecraft's class also holds and draws the layers.
 */
public class LayeredDraw {
    @FunctionalInterface
    public interface Layer {
        void render(GuiGraphics graphics, DeltaTracker delta);
    }
}
