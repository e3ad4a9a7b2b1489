// Stand-in for Minecraft's SynchedEntityData: an entity's values that clients mirror.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();

    private final Map<Integer, Object> values;

    private SynchedEntityData(Map<Integer, Object> values) {
        this.values = values;
    }

    /** Ids count up per class, starting after the ids of its superclasses. */
    public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        // No limit is checked here; Minecraft throws once an id passes 254.
        int id = NEXT_ID.containsKey(owner) ? NEXT_ID.get(owner) : firstId(owner.getSuperclass());
        NEXT_ID.put(owner, id + 1);
        return serializer.createAccessor(id);
    }

    private static int firstId(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            if (NEXT_ID.containsKey(c)) {
                return NEXT_ID.get(c);
            }
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor.id())) {
            throw new IllegalArgumentException("Unknown data id " + accessor.id());
        }
        return (T) values.get(accessor.id());
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        get(accessor);
        // Unlike Minecraft, no onSyncedDataUpdated call reaches the entity.
        values.put(accessor.id(), value);
    }

    /** Takes the other's values, as a client copy takes what the server sends. */
    public void mirror(SynchedEntityData other) {
        values.putAll(other.values);
    }

    public static class Builder {
        private final Map<Integer, Object> values = new HashMap<>();

        public Builder(Object entity) {
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (values.containsKey(accessor.id())) {
                throw new IllegalArgumentException("Duplicate id value for " + accessor.id());
            }
            values.put(accessor.id(), value);
            return this;
        }

        public SynchedEntityData build() {
            // Minecraft throws if an id registered for the entity's class is undefined; this does
            // not.
            return new SynchedEntityData(values);
        }
    }
}
