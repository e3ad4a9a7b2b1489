// Stand-in for Minecraft's Level: blocks (a flat world or a void), block entities, entities and sounds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import standin.Broadcast;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));

    public final boolean isClientSide;
    public final RandomSource random;
    private final ResourceKey<Level> dimension;
    private final List<BlockState> layers;
    private final DamageSources damageSources = new DamageSources();
    protected long gameTime;
    protected long dayTime;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final List<Broadcast> broadcasts = new ArrayList<>();

    /** The ground is made of the given layers, the first at y -64; none makes a void. */
    protected Level(ResourceKey<Level> dimension, boolean isClientSide, List<BlockState> layers, long seed) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.layers = List.copyOf(layers);
        this.random = RandomSource.create(seed);
    }

    public MinecraftServer getServer() {
        return null;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public long getGameTime() {
        return gameTime;
    }

    /** Night runs from 13000 to 23000 of each 24000-tick day. */
    public boolean isNight() {
        // A fixed time window in this stub; Minecraft instead goes by how dark the sky is and has
        // no night in dimensions with fixed time.
        long time = dayTime % 24000L;
        return time >= 13000L && time < 23000L;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public RandomSource getRandom() {
        return random;
    }

    public RegistryAccess registryAccess() {
        // Always empty here, where a Minecraft level gives the registries of its world.
        return RegistryAccess.EMPTY;
    }

    public abstract List<? extends Player> players();

    // --- Blocks -------------------------------------------------------------------------------

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) {
            return state;
        }
        int layer = pos.getY() + 64;
        return layer >= 0 && layer < layers.size() ? layers.get(layer) : Blocks.AIR.defaultBlockState();
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, 512);
    }

    /** Puts the state in place; a changed block loses its block entity and a new one gets its own. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int maxUpdateDepth) {
        // The flags and update depth are ignored: unlike Minecraft, no neighbours are updated, no
        // placement or removal hooks run and no clients are told.
        BlockState old = getBlockState(pos);
        if (old == state) {
            return false;
        }
        pos = pos.immutable();
        blocks.put(pos, state);
        if (old.getBlock() != state.getBlock()) {
            blockEntities.remove(pos);
            if (state.getBlock() instanceof EntityBlock eb) {
                blockEntities.put(pos, eb.newBlockEntity(pos, state));
            }
        }
        return true;
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        // dropBlock is ignored and no break effect plays, and the block always becomes air, where
        // Minecraft drops loot and leaves any fluid behind.
        return !getBlockState(pos).isAir() && setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** The position above the column's highest block that stops movement. */
    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        // The type is ignored: every type gives the block above the highest colliding one, scanned
        // down from y 319, while Minecraft keeps a separate heightmap per type.
        for (int y = 319; y >= -64; y--) {
            BlockPos at = new BlockPos(pos.getX(), y, pos.getZ());
            if (!getBlockState(at).getCollisionShape(this, at).isEmpty()) {
                return at.above();
            }
        }
        return new BlockPos(pos.getX(), -64, pos.getZ());
    }

    /**
     * Does nothing here; in Minecraft a server level sends the change to the clients.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** The world-space collision boxes of the blocks that reach into the given box. */
    public List<AABB> collisionBoxes(AABB area) {
        List<AABB> boxes = new ArrayList<>();
        for (int x = Mth.floor(area.minX) - 1; x <= Mth.floor(area.maxX); x++) {
            for (int y = Mth.floor(area.minY) - 1; y <= Mth.floor(area.maxY); y++) {
                for (int z = Mth.floor(area.minZ) - 1; z <= Mth.floor(area.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    for (AABB b : getBlockState(pos).getCollisionShape(this, pos).toAabbs()) {
                        boxes.add(b.move(x, y, z));
                    }
                }
            }
        }
        return boxes;
    }

    // --- Entities -----------------------------------------------------------------------------

    /** Adds a new entity, unless one with its UUID is already here; the listeners hear of it. */
    public boolean addFreshEntity(Entity entity) {
        if (entities.containsKey(entity.getUUID())) {
            return false;
        }
        entities.put(entity.getUUID(), entity);
        onEntityAdded(entity);
        return true;
    }

    protected void onEntityAdded(Entity entity) {
    }

    /** Takes a removed entity out; the listeners hear of it first. */
    public void removeEntity(Entity entity) {
        if (entities.get(entity.getUUID()) == entity) {
            onEntityRemoved(entity);
            entities.remove(entity.getUUID());
        }
    }

    protected void onEntityRemoved(Entity entity) {
    }

    protected Entity entityByUuid(UUID id) {
        return entities.get(id);
    }

    public List<Entity> getAllEntities() {
        return new ArrayList<>(entities.values());
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(area) && filter.test(type.cast(e))) {
                found.add(type.cast(e));
            }
        }
        return found;
    }

    public List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> filter) {
        return getEntitiesOfClass(Entity.class, area, e -> e != except && filter.test(e));
    }

    public List<Entity> getEntities(Entity except, AABB area) {
        return getEntities(except, area, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return getEntitiesOfClass(type, area, e -> true);
    }

    /** Ticks every entity present at the start of the tick and still here. */
    protected void tickEntities() {
        for (Entity e : getAllEntities()) {
            if (!e.isRemoved()) {
                e.tick();
            }
        }
    }

    // --- Sounds and particles ----------------------------------------------------------------

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        // Every call is only recorded, dropping the excluded player, volume and pitch, whereas
        // Minecraft skips that player and plays the sound at that volume and pitch.
        broadcasts.add(new Broadcast("sound", sound.getLocation(), new Vec3(x, y, z), 1));
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    /** An event for the entity's copies on the clients. */
    public void broadcastEntityEvent(Entity entity, byte id) {
        broadcasts.add(new Broadcast("entity_event", net.minecraft.world.entity.EntityType.getKey(entity.getType()),
                entity.position(), id, entity.getId()));
    }

    protected void broadcast(Broadcast b) {
        broadcasts.add(b);
    }

    /** What this level sent its players: sounds and particle bursts, oldest first. */
    public List<Broadcast> broadcasts() {
        return broadcasts;
    }

    protected static ResourceLocation particleId(net.minecraft.core.particles.ParticleOptions options) {
        return BuiltInRegistries.PARTICLE_TYPE.getKey(options.getType());
    }
}
