// Stand-in for Minecraft's LootTable: pools rolled one after another.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of());

    private final List<LootPool> pools;

    private LootTable(List<LootPool> pools) {
        this.pools = new ArrayList<>(pools);
    }

    public void addPool(LootPool pool) {
        pools.add(pool);
    }

    public static Builder lootTable() {
        return new Builder();
    }

    public List<ItemStack> getRandomItems(LootParams params) {
        List<ItemStack> items = new ArrayList<>();
        for (LootPool pool : pools) {
            pool.addRandomItems(items, params);
        }
        return items;
    }

    public static class Builder {
        private final List<LootPool> pools = new ArrayList<>();

        public Builder withPool(LootPool.Builder pool) {
            pools.add(pool.build());
            return this;
        }

        public LootTable build() {
            return new LootTable(pools);
        }
    }
}
