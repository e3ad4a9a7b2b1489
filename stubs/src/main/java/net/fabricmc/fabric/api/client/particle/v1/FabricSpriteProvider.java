// Stand-in for Fabric API's FabricSpriteProvider: the sprites of a particle type.
package net.fabricmc.fabric.api.client.particle.v1;

import net.minecraft.client.particle.SpriteSet;

public interface FabricSpriteProvider extends SpriteSet {
}
