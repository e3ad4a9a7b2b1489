// Stand-in for Minecraft's ServerLevel: a level of the server, with its players, ticked by the server.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import standin.Broadcast;
import standin.HostEvents;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, boolean flat, long seed) {
        super(dimension, false, flat, seed);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public List<ServerPlayer> players() {
        return players;
    }

    public Entity getEntity(UUID id) {
        return entityByUuid(id);
    }

    @Override
    protected void onEntityAdded(Entity entity) {
        if (entity instanceof ServerPlayer player) {
            players.add(player);
        }
        HostEvents.ENTITY_LOAD.forEach(l -> l.accept(entity, this));
    }

    @Override
    protected void onEntityRemoved(Entity entity) {
        HostEvents.ENTITY_UNLOAD.forEach(l -> l.accept(entity, this));
        players.remove(entity);
    }

    /** Sends a particle burst to the players within 32 blocks; returns how many got it. */
    public int sendParticles(ParticleOptions type, double x, double y, double z, int count,
                             double dx, double dy, double dz, double speed) {
        broadcast(new Broadcast("particle", particleId(type), new Vec3(x, y, z), count));
        int sent = 0;
        for (ServerPlayer p : players) {
            if (p.distanceToSqr(x, y, z) < 32 * 32) {
                sent++;
            }
        }
        return sent;
    }

    public void tick() {
        tickEntities();
    }
}
