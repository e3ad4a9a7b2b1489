// Stand-in for Minecraft's NBT Tag: one value of saved data.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_STRING = 8;
    byte TAG_DOUBLE = 6;
    byte TAG_COMPOUND = 10;

    byte getId();

    Tag copy();
}
