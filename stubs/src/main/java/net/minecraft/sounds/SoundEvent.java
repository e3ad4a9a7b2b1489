// Stand-in for Minecraft's SoundEvent: a sound id and how far it carries.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;
    private final float fixedRange;

    private SoundEvent(ResourceLocation location, float fixedRange) {
        this.location = location;
        this.fixedRange = fixedRange;
    }

    /** The range grows with the volume a play passes: 16 blocks per unit of volume above 1. */
    public static SoundEvent createVariableRangeEvent(ResourceLocation location) {
        return new SoundEvent(location, 0);
    }

    public static SoundEvent createFixedRangeEvent(ResourceLocation location, float range) {
        return new SoundEvent(location, range);
    }

    public ResourceLocation getLocation() {
        return location;
    }

    public float getRange(float volume) {
        return fixedRange > 0 ? fixedRange : volume > 1 ? 16 * volume : 16;
    }

    @Override
    public String toString() {
        return "SoundEvent[" + location + "]";
    }
}
