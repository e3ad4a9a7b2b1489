package com.lanribex.chronocraft.time;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Shared helpers for freezing/releasing entities by setting vanilla flags only. */
public final class EntityFreezer {
    private static final String TAG_FROZEN = "chronocraft_frozen";
    private static final String TAG_WAS_NO_AI = "chronocraft_was_no_ai";
    private static final String TAG_WAS_NO_GRAVITY = "chronocraft_was_no_gravity";

    /**
     * Called when an entity loads. An entity saved while frozen comes back with the frozen tag but
     * nothing managing the freeze, so it is released here. While StasisManager actually holds the
     * freeze, the entity is left alone.
     */
    public static void onLoad(Entity entity) {
        // The isHeld check comes first in meaning: an entity StasisManager still holds must keep
        // its frozen flags even though it carries the tag.
        if (isFrozen(entity) && !StasisManager.isHeld(entity)) {
            release(entity, Vec3.ZERO);
        }
    }

    public static boolean isFrozen(Entity entity) {
        return entity.getTags().contains(TAG_FROZEN);
    }

    /** @return true if this call froze the entity (false if it was already frozen). */
    public static boolean freeze(Entity entity) {
        // Freezing twice would record the frozen NoGravity/NoAI as the original state, so a second
        // call leaves everything untouched.
        if (isFrozen(entity)) {
            return false;
        }
        entity.addTag(TAG_FROZEN);
        // The original flag is saved as a tag before it is overwritten, since tags persist with
        // the entity across saves.
        if (entity.isNoGravity()) {
            entity.addTag(TAG_WAS_NO_GRAVITY);
        }
        entity.setNoGravity(true);
        if (entity instanceof Mob mob) {
            if (mob.isNoAi()) {
                mob.addTag(TAG_WAS_NO_AI);
            }
            mob.setNoAi(true);
        }
        entity.setDeltaMovement(Vec3.ZERO);
        entity.hurtMarked = true;
        return true;
    }

    /**
     * Releases only this freeze, restoring exactly the NoGravity/NoAI state it saved.
     */
    public static void release(Entity entity, Vec3 motion) {
        // Flags are restored before the tags are removed, because the restore reads those tags.
        entity.setNoGravity(entity.getTags().contains(TAG_WAS_NO_GRAVITY));
        if (entity instanceof Mob mob) {
            mob.setNoAi(mob.getTags().contains(TAG_WAS_NO_AI));
        }
        entity.removeTag(TAG_FROZEN);
        entity.removeTag(TAG_WAS_NO_AI);
        entity.removeTag(TAG_WAS_NO_GRAVITY);

        // Motion is set only on a live entity; the flags and tags are still cleared on a removed
        // one.
        if (!entity.isRemoved()) {
            entity.setDeltaMovement(motion);
            entity.hurtMarked = true;
        }
    }

    private EntityFreezer() {
    }
}
