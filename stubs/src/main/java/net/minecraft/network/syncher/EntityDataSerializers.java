// Stand-in for Minecraft's EntityDataSerializers: the synced value types the mod names.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>() {
    };
    public static final EntityDataSerializer<Byte> BYTE = new EntityDataSerializer<>() {
    };

    private EntityDataSerializers() {
    }
}
