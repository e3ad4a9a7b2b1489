// Stand-in for Minecraft's Inventory: 36 main slots, 4 armour slots and the offhand, as one 41-slot container.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private static final int MAIN = 36;

    public final Player player;
    private final ItemStack[] slots = new ItemStack[MAIN + 5];
    public int selected;

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(slots, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return slots.length;
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        slots[slot] = stack;
    }

    /** Fills stacks of the same item first, then empty main slots; true if all of it went in. */
    public boolean add(ItemStack stack) {
        // Scans main slots in order; Minecraft first tries the held and offhand stacks.
        for (int i = 0; i < MAIN && !stack.isEmpty(); i++) {
            ItemStack here = slots[i];
            if (!here.isEmpty() && ItemStack.isSameItem(here, stack) && here.getCount() < here.getMaxStackSize()) {
                int moved = Math.min(stack.getCount(), here.getMaxStackSize() - here.getCount());
                here.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < MAIN && !stack.isEmpty(); i++) {
            if (slots[i].isEmpty()) {
                slots[i] = stack.copy();
                stack.setCount(0);
            }
        }
        return stack.isEmpty();
    }
}
