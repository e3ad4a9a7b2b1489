// The stand-in's own glue: a sound or particle burst a server level sent to its players.
package standin;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public record Broadcast(String kind, ResourceLocation id, Vec3 pos, int count) {
}
