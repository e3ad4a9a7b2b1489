package com.lanribex.chronocraft;

import com.lanribex.chronocraft.platform.Platform;

import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Chronocraft - a Minecraft mod about time.
 *
 * <p>This class holds the constants and bootstrap shared by the loaders.
 * Loader-specific concerns are reached through the {@link Platform} handed
 * to {@link #init}.
 */
public final class Chronocraft {

    /** The mod's namespace for all ids and resource paths. */
    public static final String MOD_ID = "chronocraft";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Null until a loader entrypoint calls init; platform() returns null before then.
     */
    private static Platform platform;

    private Chronocraft() {}

    /**
     * Builds a namespaced id, e.g. id("rewind") gives chronocraft:rewind.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    /** Called by the active loader entrypoint with its platform. */
    public static void init(Platform loaderPlatform) {
        // A second call would replace the stored platform.
        platform = loaderPlatform;
        LOGGER.info("Chronocraft loaded - time is now yours to bend.");
    }

    public static Platform platform() {
        return platform;
    }
}
