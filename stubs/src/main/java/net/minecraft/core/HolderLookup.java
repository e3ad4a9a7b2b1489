// Stand-in for Minecraft's HolderLookup: access to the registries while reading or writing data.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
