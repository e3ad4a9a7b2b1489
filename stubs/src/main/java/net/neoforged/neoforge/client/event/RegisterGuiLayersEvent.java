// Stand-in for NeoForge's RegisterGuiLayersEvent: HUD layers are added.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

import standin.ClientHooks;

public class RegisterGuiLayersEvent extends Event {
    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        // The id goes unused, where NeoForge keys layers by it.
        ClientHooks.HUD.add(layer::render);
    }
}
