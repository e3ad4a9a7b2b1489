// Stand-in for Minecraft's LootPool: when all its conditions hold, one roll picks one of its entries.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class LootPool {
    private final List<LootPoolEntryContainer> entries;
    private final List<LootItemCondition> conditions;

    private LootPool(List<LootPoolEntryContainer> entries, List<LootItemCondition> conditions) {
        this.entries = entries;
        this.conditions = conditions;
    }

    public static Builder lootPool() {
        return new Builder();
    }

    public void addRandomItems(List<ItemStack> out, LootParams params) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(params)) {
                return;
            }
        }
        if (!entries.isEmpty()) {
            // One roll, uniform over entries; Minecraft rolls the pool's roll count and picks by
            // entry weight.
            entries.get(params.level().getRandom().nextInt(entries.size())).createItems(out);
        }
    }

    public static class Builder {
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();
        private final List<LootItemCondition> conditions = new ArrayList<>();

        public Builder add(LootPoolEntryContainer.Builder<?> entry) {
            entries.add(entry.build());
            return this;
        }

        public Builder when(LootItemCondition.Builder condition) {
            conditions.add(condition.build());
            return this;
        }

        public LootPool build() {
            return new LootPool(List.copyOf(entries), List.copyOf(conditions));
        }
    }
}
