// Stand-in for Minecraft's BuiltInLootTables: the vanilla chest tables the mod names.
package net.minecraft.world.level.storage.loot;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class BuiltInLootTables {
    public static final ResourceKey<LootTable> ANCIENT_CITY = register("chests/ancient_city");
    public static final ResourceKey<LootTable> END_CITY_TREASURE = register("chests/end_city_treasure");

    private BuiltInLootTables() {
    }

    private static ResourceKey<LootTable> register(String path) {
        return ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.withDefaultNamespace(path));
    }

    /** The chest tables above, which the server builds with the entity tables. */
    public static java.util.List<ResourceKey<LootTable>> all() {
        return java.util.List.of(ANCIENT_CITY, END_CITY_TREASURE);
    }
}
