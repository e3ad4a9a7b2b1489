// Stand-in for Minecraft's ServerLevel: a level of the server, with its players, time and forced chunks.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import standin.Broadcast;
import standin.HostEvents;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<Long> forcedChunks = new HashSet<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, List<BlockState> layers, long seed) {
        super(dimension, false, layers, seed);
        this.server = server;
    }

    @Override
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

    public void setDayTime(long time) {
        dayTime = time;
    }

    /** The world spawn: the surface at the origin. */
    public BlockPos getSharedSpawnPos() {
        return getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockPos.ZERO);
    }

    public float getSharedSpawnAngle() {
        return 0.0F;
    }

    /** Pins or frees a chunk; true if that changed anything. */
    public boolean setChunkForced(int x, int z, boolean forced) {
        return forced ? forcedChunks.add(chunkKey(x, z)) : forcedChunks.remove(chunkKey(x, z));
    }

    private static long chunkKey(int x, int z) {
        return (long) x << 32 | (z & 0xFFFFFFFFL);
    }

    /**
     * The chunk unloads: its entities that should be saved are written out and leave; a forced
     * chunk stays. Returns the saved entities, which {@link #loadChunk} brings back.
     */
    public List<CompoundTag> unloadChunk(int x, int z) {
        List<CompoundTag> saved = new ArrayList<>();
        if (forcedChunks.contains(chunkKey(x, z))) {
            return saved;
        }
        for (Entity e : getAllEntities()) {
            if (!(e instanceof ServerPlayer) && e.blockPosition().getX() >> 4 == x && e.blockPosition().getZ() >> 4 == z) {
                if (e.shouldBeSaved()) {
                    CompoundTag tag = new CompoundTag();
                    tag.putString("id", EntityType.getKey(e.getType()).toString());
                    saved.add(e.saveWithoutId(tag));
                }
                e.remove(Entity.RemovalReason.UNLOADED_TO_CHUNK);
            }
        }
        return saved;
    }

    /** The chunk loads again with the entities saved when it unloaded. */
    public void loadChunk(List<CompoundTag> saved) {
        for (CompoundTag tag : saved) {
            Entity e = EntityType.loadEntityRecursive(tag, this, entity -> entity);
            if (e != null) {
                addFreshEntity(e);
            }
        }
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
        // The offsets and speed are dropped here; Minecraft's particle packet carries them.
        broadcast(new Broadcast("particle", particleId(type), new Vec3(x, y, z), count));
        int sent = 0;
        for (ServerPlayer p : players) {
            if (p.distanceToSqr(x, y, z) < 32 * 32) {
                sent++;
            }
        }
        return sent;
    }

    /** One tick: the clock, then every entity. */
    public void tick() {
        gameTime++;
        // Always advances; Minecraft stops the day clock when the doDaylightCycle rule is off.
        dayTime++;
        tickEntities();
    }
}
