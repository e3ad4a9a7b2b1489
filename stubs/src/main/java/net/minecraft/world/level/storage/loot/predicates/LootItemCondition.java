// Stand-in for Minecraft's LootItemCondition: a test a roll must pass.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.Predicate;

import net.minecraft.world.level.storage.loot.LootParams;

public interface LootItemCondition extends Predicate<LootParams> {
    @FunctionalInterface
    interface Builder {
        LootItemCondition build();
    }
}
