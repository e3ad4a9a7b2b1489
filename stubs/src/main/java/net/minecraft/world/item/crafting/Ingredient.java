// Stand-in for Minecraft's Ingredient: which stacks a recipe or repair accepts.
package net.minecraft.world.item.crafting;

import java.util.function.Predicate;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Ingredient implements Predicate<ItemStack> {
    private final TagKey<Item> tag;

    private Ingredient(TagKey<Item> tag) {
        this.tag = tag;
    }

    public static Ingredient of(TagKey<Item> tag) {
        return new Ingredient(tag);
    }

    @Override
    public boolean test(ItemStack stack) {
        // Only tags match here; Minecraft ingredients can also list single items.
        return stack.is(tag);
    }
}
