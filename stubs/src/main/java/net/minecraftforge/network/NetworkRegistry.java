// Stand-in for Forge's NetworkRegistry: makes channels and their version checks.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    /** What a peer without the channel reports. */
    public static final String ABSENT = "ABSENT";

    private NetworkRegistry() {
    }

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
                                                 Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        // Versions go unchecked here; Forge checks them when a peer connects.
        return new SimpleChannel(name);
    }

    /** Accepts the given version, or a peer that lacks the channel. */
    public static Predicate<String> acceptMissingOr(String version) {
        return v -> ABSENT.equals(v) || version.equals(v);
    }
}
