// Stand-in for Minecraft's LootItem: an entry that gives one of an item.
package net.minecraft.world.level.storage.loot.entries;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class LootItem extends LootPoolEntryContainer {
    private final Item item;

    private LootItem(Item item) {
        this.item = item;
    }

    public static LootPoolEntryContainer.Builder<?> lootTableItem(ItemLike item) {
        return new Builder(item.asItem());
    }

    @Override
    public void createItems(List<ItemStack> out) {
        out.add(new ItemStack(item));
    }

    private static final class Builder extends LootPoolEntryContainer.Builder<Builder> {
        private final Item item;

        Builder(Item item) {
            this.item = item;
        }

        @Override
        public LootPoolEntryContainer build() {
            return new LootItem(item);
        }
    }
}
