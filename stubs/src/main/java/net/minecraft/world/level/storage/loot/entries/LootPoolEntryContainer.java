// Stand-in for Minecraft's LootPoolEntryContainer: one entry of a pool, which makes items.
package net.minecraft.world.level.storage.loot.entries;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public abstract class LootPoolEntryContainer {
    public abstract void createItems(List<ItemStack> out);

    public abstract static class Builder<T extends Builder<T>> {
        public abstract LootPoolEntryContainer build();
    }
}
