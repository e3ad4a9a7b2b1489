// Stand-in for Minecraft's SoundType: which sounds a block makes (not played by the stand-in).
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType STONE = new SoundType();
    public static final SoundType GRASS = new SoundType();
    public static final SoundType LANTERN = new SoundType();
}
