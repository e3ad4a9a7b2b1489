// Stand-in for Forge's FMLEnvironment: the distribution this game runs as.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /**
     * Starts as a dedicated server; in Forge the loader sets it at launch.
     */
    public static Dist dist = Dist.DEDICATED_SERVER;

    private FMLEnvironment() {
    }
}
