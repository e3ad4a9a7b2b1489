// The stand-in's own glue: a sound, particle burst or entity event a server level sent to its players.
package standin;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public record Broadcast(String kind, ResourceLocation id, Vec3 pos, int count, int entity) {
    /** A broadcast about no one entity. */
    public Broadcast(String kind, ResourceLocation id, Vec3 pos, int count) {
        this(kind, id, pos, count, -1);
    }
}
