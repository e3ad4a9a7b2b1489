// Stand-in for Minecraft's SpriteSet: a particle's sprites, of which only the count is known here.
package net.minecraft.client.particle;

public interface SpriteSet {
}
