// Stand-in for Minecraft's PathComputationType: the kind of path a mob plans.
package net.minecraft.world.level.pathfinder;

public enum PathComputationType {
    LAND, WATER, AIR
}
