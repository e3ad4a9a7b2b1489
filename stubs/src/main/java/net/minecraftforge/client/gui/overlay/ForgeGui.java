// Stand-in for Forge's ForgeGui: the HUD that overlays draw on.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {
}
