// Stand-in for Minecraft's IntegerProperty: a bounded int on a block state.
package net.minecraft.world.level.block.state.properties;

public class IntegerProperty extends Property<Integer> {
    public final int min;
    public final int max;

    /**
     * Unlike Minecraft, the bounds are never checked.
     */
    protected IntegerProperty(String name, int min, int max) {
        super(name);
        this.min = min;
        this.max = max;
    }

    public static IntegerProperty create(String name, int min, int max) {
        return new IntegerProperty(name, min, max);
    }
}
