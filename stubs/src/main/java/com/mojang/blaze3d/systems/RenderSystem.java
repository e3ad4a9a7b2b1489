// Stand-in for Minecraft's RenderSystem: the render state switches the mod flips; nothing is drawn.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static boolean blend;

    private RenderSystem() {
    }

    /**
     * Only a flag here; Minecraft enables GL blending.
     */
    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }
}
