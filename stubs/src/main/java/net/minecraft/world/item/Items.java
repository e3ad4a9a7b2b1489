// Stand-in for Minecraft's Items: the vanilla items the stand-in uses.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = block("air", Blocks.AIR);
    public static final Item STONE = block("stone", Blocks.STONE);
    public static final Item DIRT = block("dirt", Blocks.DIRT);
    public static final Item APPLE = register("apple", new Item(new Item.Properties()
            .food(new net.minecraft.world.food.FoodProperties.Builder().nutrition(4).saturationModifier(0.3F).build())));
    public static final Item ARROW = register("arrow", new Item(new Item.Properties()));
    public static final Item NETHER_STAR = register("nether_star", new Item(new Item.Properties().rarity(Rarity.UNCOMMON)));

    private Items() {
    }

    /**
     * Unlike Minecraft, where these are block items, they are plain items here, so using one
     * places no block.
     */
    private static Item block(String name, Block block) {
        Item item = register(name, new Item(new Item.Properties()));
        Item.BY_BLOCK.put(block, item);
        return item;
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }
}
