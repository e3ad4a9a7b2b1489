// Stand-in for Minecraft's Entity: position, motion, rotation, tags, a box that collides with blocks, saving.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid;
    protected final RandomSource random;
    protected final SynchedEntityData entityData;
    private double x;
    private double y;
    private double z;
    public double xOld;
    public double yOld;
    public double zOld;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    private AABB bb;
    protected boolean onGround;
    public boolean horizontalCollision;
    private boolean shiftKeyDown;
    private float walkedSinceStep;
    public boolean hurtMarked;
    public float fallDistance;
    public int tickCount;
    public int invulnerableTime;
    private final Set<String> tags = new HashSet<>();
    private boolean noGravity;
    private boolean invulnerable;
    private RemovalReason removalReason;
    private int remainingFireTicks;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.random = RandomSource.create(level.getRandom().nextLong());
        // Any 128 random bits here; Minecraft builds the UUID with Mth.createInsecureUUID, which
        // sets the version-4 and variant bits.
        this.uuid = new UUID(random.nextLong(), random.nextLong());
        setPos(0, 0, 0);
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public Level level() {
        return level;
    }

    /** Moves the entity into another level (the level lists are the caller's to update). */
    public void setLevel(Level level) {
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public UUID getUUID() {
        return uuid;
    }

    public RandomSource getRandom() {
        return random;
    }

    // --- Position, motion, rotation --------------------------------------------------------

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    /** Where the entity is drawn between its last and current tick. */
    public Vec3 getPosition(float partialTick) {
        return new Vec3(xOld + (x - xOld) * partialTick, yOld + (y - yOld) * partialTick, zOld + (z - zOld) * partialTick);
    }

    public float getEyeHeight() {
        return type.getHeight() * 0.85F;
    }

    public double getEyeY() {
        return y + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, getEyeY(), z);
    }

    public Vec3 getEyePosition(float partialTick) {
        return getPosition(partialTick).add(0, getEyeHeight(), 0);
    }

    /** The direction the entity looks along. */
    public Vec3 getViewVector(float partialTick) {
        // The partial tick is ignored here; Minecraft interpolates between the old and current
        // rotation.
        return Vec3.directionFromRotation(getXRot(), getYRot());
    }

    public float getPickRadius() {
        return 0.0F;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        float w = type.getWidth() / 2;
        this.bb = new AABB(x - w, y, z - w, x + w, y + type.getHeight(), z + w);
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xOld = x;
        yOld = y;
        zOld = z;
        setYRot(yRot);
        setXRot(xRot);
        yRotO = yRot;
        xRotO = xRot;
    }

    public void teleportTo(double x, double y, double z) {
        moveTo(x, y, z, yRot, xRot);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public void setYHeadRot(float rot) {
    }

    public float getYHeadRot() {
        return 0;
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public boolean onGround() {
        return onGround;
    }

    public double distanceToSqr(double px, double py, double pz) {
        return position().distanceToSqr(px, py, pz);
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.x, other.y, other.z);
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    /**
     * Moves by the given motion, stopped by the collision boxes of solid blocks: first along Y,
     * then X, then Z. A blocked axis loses its motion; a blocked fall lands the entity.
     */
    public void move(Vec3 motion) {
        AABB box = bb;
        // No step-up here, so any ledge stops horizontal motion; Minecraft lets entities with a
        // step height, such as players, climb low ledges.
        var obstacles = level.collisionBoxes(box.expandTowards(motion.x, motion.y, motion.z));
        double dy = motion.y;
        for (AABB o : obstacles) {
            dy = clip(dy, box.minY, box.maxY, o.minY, o.maxY,
                    overlaps(box.minX, box.maxX, o.minX, o.maxX) && overlaps(box.minZ, box.maxZ, o.minZ, o.maxZ));
        }
        box = box.move(0, dy, 0);
        double dx = motion.x;
        for (AABB o : obstacles) {
            dx = clip(dx, box.minX, box.maxX, o.minX, o.maxX,
                    overlaps(box.minY, box.maxY, o.minY, o.maxY) && overlaps(box.minZ, box.maxZ, o.minZ, o.maxZ));
        }
        box = box.move(dx, 0, 0);
        double dz = motion.z;
        for (AABB o : obstacles) {
            dz = clip(dz, box.minZ, box.maxZ, o.minZ, o.maxZ,
                    overlaps(box.minY, box.maxY, o.minY, o.maxY) && overlaps(box.minX, box.maxX, o.minX, o.maxX));
        }
        setPos(x + dx, y + dy, z + dz);
        boolean wasOnGround = onGround;
        onGround = dy != motion.y && motion.y < 0;
        horizontalCollision = dx != motion.x || dz != motion.z;
        if (onGround && fallDistance > 0) {
            causeFallDamage(fallDistance, 1.0F, damageSources().fall());
        }
        walkedSinceStep += (float) Math.sqrt(dx * dx + dz * dz);
        if (onGround && wasOnGround && walkedSinceStep > 1.0F) {
            walkedSinceStep = 0;
            BlockPos below = BlockPos.containing(x, y - 0.2, z);
            playStepSound(below, level.getBlockState(below));
        }
        deltaMovement = new Vec3(dx != motion.x ? 0 : deltaMovement.x, dy != motion.y ? 0 : deltaMovement.y,
                dz != motion.z ? 0 : deltaMovement.z);
        if (onGround) {
            resetFallDistance();
        } else if (dy < 0) {
            fallDistance -= (float) dy;
        }
    }

    private static boolean overlaps(double min, double max, double oMin, double oMax) {
        return min < oMax - 1.0E-7 && max > oMin + 1.0E-7;
    }

    private static double clip(double d, double min, double max, double oMin, double oMax, boolean inLine) {
        if (!inLine) {
            return d;
        }
        if (d > 0 && oMin >= max - 1.0E-7) {
            return Math.min(d, oMin - max);
        }
        if (d < 0 && oMax <= min + 1.0E-7) {
            return Math.max(d, oMax - min);
        }
        return d;
    }

    protected double getDefaultGravity() {
        return 0;
    }

    /** Pulls the motion down by this entity's gravity, unless NoGravity. */
    protected void applyGravity() {
        if (!noGravity && getDefaultGravity() != 0) {
            deltaMovement = deltaMovement.add(0, -getDefaultGravity(), 0);
        }
    }

    // --- Flags and tags ----------------------------------------------------------------------

    public Set<String> getTags() {
        return tags;
    }

    public boolean addTag(String tag) {
        return tags.size() < 1024 && tags.add(tag);
    }

    public boolean removeTag(String tag) {
        return tags.remove(tag);
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean value) {
        noGravity = value;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean value) {
        invulnerable = value;
    }

    public void resetFallDistance() {
        fallDistance = 0;
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        remainingFireTicks = ticks;
    }

    public void clearFire() {
        setRemainingFireTicks(0);
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean value) {
        shiftKeyDown = value;
    }

    /** Landing after a fall; only living bodies take damage from it. */
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        return false;
    }

    /** A step on a block; the block's own step sound is not stood in. */
    protected void playStepSound(BlockPos pos, BlockState state) {
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        // Never muted here; Minecraft's playSound does nothing while the entity is silent.
        level.playSound(null, x, y, z, sound, getSoundSource(), volume, pitch);
    }

    /** An event the server broadcast for this entity; the client-side copy acts on it. */
    public void handleEntityEvent(byte id) {
    }

    public boolean shouldBeSaved() {
        return removalReason == null || removalReason.shouldSave();
    }

    public boolean isPushable() {
        return false;
    }

    /** Nudges this entity away from another that overlaps it. */
    public void push(Entity other) {
        // Only this entity is nudged here; Minecraft's push moves both entities apart and skips
        // riders of the same vehicle.
        double dx = x - other.x;
        double dz = z - other.z;
        double d = Math.max(Math.abs(dx), Math.abs(dz));
        if (d >= 0.01) {
            double f = Math.min(1.0, 1.0 / Math.sqrt(d)) / Math.sqrt(d) * 0.05;
            setDeltaMovement(deltaMovement.add(dx * f, 0, dz * f));
        }
    }

    public boolean isInvulnerableTo(DamageSource source) {
        // Minecraft also lets creative players hurt invulnerable entities and honours fire-immune
        // and fall-immune types, which this check leaves out.
        return isRemoved() || invulnerable && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    public boolean isInWater() {
        // Always false here; Minecraft reports whether the entity touched water on its last tick.
        return false;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isPassenger() {
        // Always false here; Minecraft gives true while the entity rides a vehicle.
        return false;
    }

    // --- Life -----------------------------------------------------------------------------------

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public RemovalReason getRemovalReason() {
        return removalReason;
    }

    /** Marks the entity removed and takes it out of its level, which tells the listeners. */
    public void remove(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
            level.removeEntity(this);
        }
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public void kill() {
        remove(RemovalReason.KILLED);
    }

    public boolean hurt(DamageSource source, float amount) {
        // Minecraft's Entity.hurt also sets hurtMarked when the entity is not invulnerable to the
        // source; here nothing changes.
        return false;
    }

    public void tick() {
        baseTick();
    }

    public void baseTick() {
        xOld = x;
        yOld = y;
        zOld = z;
        yRotO = yRot;
        xRotO = xRot;
        tickCount++;
        // Fire only counts down to zero here; Minecraft's baseTick also burns the entity once a
        // second and handles water, lava and portals.
        if (remainingFireTicks > 0) {
            remainingFireTicks--;
        }
    }

    // --- Saving -------------------------------------------------------------------------------

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Only these keys are written; Minecraft also saves Air, OnGround, PortalCooldown,
        // CustomName, Glowing and passengers, among others.
        tag.put("Pos", doubles(x, y, z));
        tag.put("Motion", doubles(deltaMovement.x, deltaMovement.y, deltaMovement.z));
        tag.put("Rotation", doubles(yRot, xRot));
        tag.putUUID("UUID", uuid);
        tag.putInt("Fire", remainingFireTicks);
        tag.putFloat("FallDistance", fallDistance);
        tag.putBoolean("NoGravity", noGravity);
        tag.putBoolean("Invulnerable", invulnerable);
        ListTag list = new ListTag();
        tags.forEach(t -> list.add(StringTag.valueOf(t)));
        tag.put("Tags", list);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE);
        ListTag motion = tag.getList("Motion", Tag.TAG_DOUBLE);
        ListTag rotation = tag.getList("Rotation", Tag.TAG_DOUBLE);
        moveTo(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2), rotation.getFloat(0), rotation.getFloat(1));
        setDeltaMovement(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
        if (tag.hasUUID("UUID")) {
            uuid = tag.getUUID("UUID");
        }
        remainingFireTicks = tag.getInt("Fire");
        fallDistance = tag.getFloat("FallDistance");
        noGravity = tag.getBoolean("NoGravity");
        invulnerable = tag.getBoolean("Invulnerable");
        tags.clear();
        ListTag list = tag.getList("Tags", Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) {
            tags.add(list.getString(i));
        }
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double v : values) {
            list.add(DoubleTag.valueOf(v));
        }
        return list;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + EntityType.getKey(type) + ", " + position() + "]";
    }

    /** Why an entity left its level. */
    public enum RemovalReason {
        /**
         * Minecraft's reasons also say whether the entity is destroyed, which is true for KILLED
         * and DISCARDED; that flag is not kept here.
         */
        KILLED(false),
        DISCARDED(false),
        UNLOADED_TO_CHUNK(true),
        UNLOADED_WITH_PLAYER(false),
        CHANGED_DIMENSION(false);

        private final boolean save;

        RemovalReason(boolean save) {
            this.save = save;
        }

        public boolean shouldSave() {
            return save;
        }
    }
}
