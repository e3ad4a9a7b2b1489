// Stand-in for Minecraft's LootItemKilledByPlayerCondition: passes when a player made the kill.
package net.minecraft.world.level.storage.loot.predicates;

public final class LootItemKilledByPlayerCondition {
    private LootItemKilledByPlayerCondition() {
    }

    public static LootItemCondition.Builder killedByPlayer() {
        return () -> params -> params.lastDamagePlayer() != null;
    }
}
