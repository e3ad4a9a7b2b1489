// The stand-in's own glue: the points where the host hands its events to a loader's listeners.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public final class HostEvents {
    /** After every level has ticked, at the end of a server tick. */
    public static final List<Consumer<MinecraftServer>> SERVER_TICK_END = new ArrayList<>();
    /** An entity was added to a level. */
    public static final List<BiConsumer<Entity, ServerLevel>> ENTITY_LOAD = new ArrayList<>();
    /** An entity is leaving a level; its removal reason is already set. */
    public static final List<BiConsumer<Entity, ServerLevel>> ENTITY_UNLOAD = new ArrayList<>();

    private HostEvents() {
    }
}
