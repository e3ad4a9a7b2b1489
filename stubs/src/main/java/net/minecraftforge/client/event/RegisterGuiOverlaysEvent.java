// Stand-in for Forge's RegisterGuiOverlaysEvent: HUD overlays are added.
package net.minecraftforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

import standin.ClientHooks;

public class RegisterGuiOverlaysEvent extends Event {
    private final ForgeGui gui = new ForgeGui();

    public void registerAboveAll(String id, IGuiOverlay overlay) {
        // The id goes unused and the size is fixed, where Forge passes the scaled window size.
        ClientHooks.HUD.add((g, delta) -> overlay.render(gui, g, delta.getGameTimeDeltaPartialTick(false),
                Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT));
    }
}
