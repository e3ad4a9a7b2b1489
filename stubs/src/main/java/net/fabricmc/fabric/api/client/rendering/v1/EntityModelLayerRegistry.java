// Stand-in for Fabric API's EntityModelLayerRegistry: the mod's model layers.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

import standin.ClientHooks;

public final class EntityModelLayerRegistry {
    private EntityModelLayerRegistry() {
    }

    public static void registerModelLayer(ModelLayerLocation layer, TexturedModelDataProvider provider) {
        ClientHooks.LAYERS.put(layer, provider::createModelData);
    }

    @FunctionalInterface
    public interface TexturedModelDataProvider {
        LayerDefinition createModelData();
    }
}
