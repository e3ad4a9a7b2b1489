/*
 * Builds every item of the mod, registers each under its id through the supplied Registrar, and
 * records each one in a list that later fills the creative tab. register must run first. add
 * appends each item to TAB_ORDER before handing it to the registrar, and buildTab's icon and
 * displayItems lambdas read REWIND_WATCH and that list only when the game calls them. Tool tiers
 * share small property helpers, and each tier's constructor numbers set its strength, range and
 * cooldown.
 */
package com.lanribex.chronocraft.item;

import com.lanribex.chronocraft.block.ModBlocks;
import com.lanribex.chronocraft.platform.Registrar;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

/**
 * All items, registered through the platform {@link Registrar}. Order of registration is the order
 * they appear in the creative tab.
 */
public final class ModItems {
    /**
     * Filled only by add, in call order, so the creative tab lists items in the order register
     * creates them; calling register twice would list every item twice.
     */
    private static final List<Item> TAB_ORDER = new ArrayList<>();

    /**
     * Set by register; null until it has run.
     */
    public static Item CHRONO_SHARD, TEMPORAL_CRYSTAL, AEON_CORE;
    // Tools
    public static Item REWIND_WATCH, CRYSTAL_REWIND_WATCH, AEON_REWIND_WATCH;
    public static Item STASIS_HOURGLASS, CRYSTAL_STASIS_HOURGLASS, AEON_STASIS_HOURGLASS;
    public static Item TEMPORAL_ACCELERATOR, CRYSTAL_ACCELERATOR, AEON_ACCELERATOR;
    public static Item PARADOX_TOTEM, ETERNAL_PARADOX_TOTEM;
    public static Item TIME_SPLINTER, PENDULUM_FANG, CRACKED_LENS;
    public static Item TEMPORAL_ANCHOR;
    public static Item UNFALLEN_SAND, RUSTED_MAINSPRING, REVERSED_HEART, MAINSPRING_CHARM,
            ANCHOR_LANTERN, FRACTURED_SELF, STILLED_CORE, STILLED_LANTERN;
    public static Item UNMADE_HOURGLASS, UNMADE_FRAGMENT, CHRONIUM_INGOT,
            TIME_MASTER_UPGRADE, HOURGLASS_HEART, MENDED_HOURGLASS,
            TIME_MASTER_HELMET, TIME_MASTER_CHESTPLATE, TIME_MASTER_LEGGINGS, TIME_MASTER_BOOTS,
            STOPPED_CLOCK, CHRONOPHAGE, FIELD_GUIDE;

    /**
     * The order of the add calls is the tab order, so moving a line moves the item in the tab. The
     * two BlockItems read ModBlocks fields at this point, so those blocks must be set before this
     * runs.
     */
    public static void register(Registrar<Item> r) {
        CHRONO_SHARD = add(r, "chrono_shard", new TooltipItem(
                new Item.Properties().rarity(Rarity.UNCOMMON), "chrono_shard"));
        TEMPORAL_CRYSTAL = add(r, "temporal_crystal", new TooltipItem(
                new Item.Properties().rarity(Rarity.RARE), "temporal_crystal"));
        AEON_CORE = add(r, "aeon_core", new TooltipItem(
                new Item.Properties().rarity(Rarity.EPIC).fireResistant(), "aeon_core"));

        // Arguments are rewind seconds, radius in blocks and cooldown seconds; each tier rewinds
        // longer over a wider area with a shorter cooldown, from 5/24/15 up to 20/48/8.
        REWIND_WATCH = add(r, "rewind_watch", new RewindWatchItem(tool(Rarity.UNCOMMON), 5, 24, 15));
        CRYSTAL_REWIND_WATCH = add(r, "crystal_rewind_watch", new RewindWatchItem(tool(Rarity.RARE), 10, 32, 12));
        AEON_REWIND_WATCH = add(r, "aeon_rewind_watch",
                new RewindWatchItem(tool(Rarity.EPIC).fireResistant(), 20, 48, 8));

        // Arguments are stasis seconds, radius and cooldown seconds; the base hourglass freezes
        // for 8 s within 16 blocks and has a 60 s cooldown.
        STASIS_HOURGLASS = add(r, "stasis_hourglass", new StasisHourglassItem(tool(Rarity.UNCOMMON), 8, 16, 60));
        CRYSTAL_STASIS_HOURGLASS = add(r, "crystal_stasis_hourglass",
                new StasisHourglassItem(tool(Rarity.RARE), 12, 24, 45));
        AEON_STASIS_HOURGLASS = add(r, "aeon_stasis_hourglass",
                new StasisHourglassItem(tool(Rarity.EPIC).fireResistant(), 20, 32, 30));

        // Arguments are cube size and random ticks per block; size 3 gives a 3×3×3 cube with 40
        // ticks per block. Each block use costs 1 durability and each baby-mob use costs 2.
        TEMPORAL_ACCELERATOR = add(r, "temporal_accelerator", new TemporalAcceleratorItem(
                new Item.Properties().durability(128).rarity(Rarity.UNCOMMON), 3, 40));
        CRYSTAL_ACCELERATOR = add(r, "crystal_accelerator", new TemporalAcceleratorItem(
                new Item.Properties().durability(512).rarity(Rarity.RARE), 5, 80));
        AEON_ACCELERATOR = add(r, "aeon_accelerator", new TemporalAcceleratorItem(
                new Item.Properties().durability(2048).rarity(Rarity.EPIC).fireResistant(), 7, 160));

        // Arguments are rewind seconds and recharge seconds; a recharge of 0 makes the plain totem
        // single-use, while the eternal one recharges after 300 s.
        PARADOX_TOTEM = add(r, "paradox_totem", new ParadoxTotemItem(tool(Rarity.RARE), "paradox_totem", 10, 0));
        ETERNAL_PARADOX_TOTEM = add(r, "eternal_paradox_totem",
                new ParadoxTotemItem(tool(Rarity.EPIC).fireResistant(), "eternal_paradox_totem", 15, 300));

        TIME_SPLINTER = add(r, "time_splinter", new TooltipItem(new Item.Properties(), "time_splinter"));
        PENDULUM_FANG = add(r, "pendulum_fang", new TooltipItem(
                new Item.Properties().rarity(Rarity.UNCOMMON), "pendulum_fang"));
        CRACKED_LENS = add(r, "cracked_lens", new TooltipItem(
                new Item.Properties().rarity(Rarity.RARE), "cracked_lens"));

        TEMPORAL_ANCHOR = add(r, "temporal_anchor", new TemporalAnchorItem(
                new Item.Properties().stacksTo(16).rarity(Rarity.UNCOMMON)));

        UNFALLEN_SAND = add(r, "unfallen_sand", new TooltipItem(
                new Item.Properties().rarity(Rarity.UNCOMMON), "unfallen_sand"));
        RUSTED_MAINSPRING = add(r, "rusted_mainspring", new TooltipItem(
                new Item.Properties().rarity(Rarity.RARE), "rusted_mainspring"));
        REVERSED_HEART = add(r, "reversed_heart", new ReversedHeartItem(
                new Item.Properties().rarity(Rarity.RARE)
                        .food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.2f)
                                .alwaysEdible().build())));
        // The extra 10 matches the durability of 10 and is passed to TooltipItem after the key.
        MAINSPRING_CHARM = add(r, "mainspring_charm", new TooltipItem(
                new Item.Properties().durability(10).rarity(Rarity.RARE), "mainspring_charm", 10));
        ANCHOR_LANTERN = add(r, "anchor_lantern", new BlockItem(ModBlocks.ANCHOR_LANTERN, new Item.Properties()));
        FRACTURED_SELF = add(r, "fractured_self", new TooltipItem(
                new Item.Properties().rarity(Rarity.EPIC), "fractured_self"));
        STILLED_CORE = add(r, "stilled_core", new TooltipItem(
                new Item.Properties().rarity(Rarity.EPIC).fireResistant(), "stilled_core"));
        STILLED_LANTERN = add(r, "stilled_lantern", new BlockItem(ModBlocks.STILLED_LANTERN,
                new Item.Properties().rarity(Rarity.RARE)));

        UNMADE_HOURGLASS = add(r, "unmade_hourglass", new UnmadeHourglassItem(
                new Item.Properties().stacksTo(1).rarity(Rarity.EPIC)));
        UNMADE_FRAGMENT = add(r, "unmade_fragment", new TooltipItem(
                new Item.Properties().rarity(Rarity.EPIC).fireResistant(), "unmade_fragment"));
        CHRONIUM_INGOT = add(r, "chronium_ingot", new TooltipItem(
                new Item.Properties().rarity(Rarity.EPIC).fireResistant(), "chronium_ingot"));
        // The registry id carries the _smithing_template suffix but the TooltipItem key is
        // time_master_upgrade, so renaming one does not rename the other.
        TIME_MASTER_UPGRADE = add(r, "time_master_upgrade_smithing_template", new TooltipItem(
                new Item.Properties().rarity(Rarity.EPIC).fireResistant(), "time_master_upgrade"));
        // Registered before HOURGLASS_HEART although its field is declared after it, so the tab
        // shows the mended hourglass first.
        MENDED_HOURGLASS = add(r, "mended_hourglass", new MendedHourglassItem(
                new Item.Properties().stacksTo(1).rarity(Rarity.EPIC).fireResistant()));
        HOURGLASS_HEART = add(r, "hourglass_heart", new TooltipItem(
                new Item.Properties().stacksTo(1).rarity(Rarity.EPIC).fireResistant(), "hourglass_heart"));
        // All four pieces share one property set through armour and differ only by slot type.
        TIME_MASTER_HELMET = add(r, "time_master_helmet", armour(ArmorItem.Type.HELMET));
        TIME_MASTER_CHESTPLATE = add(r, "time_master_chestplate", armour(ArmorItem.Type.CHESTPLATE));
        TIME_MASTER_LEGGINGS = add(r, "time_master_leggings", armour(ArmorItem.Type.LEGGINGS));
        TIME_MASTER_BOOTS = add(r, "time_master_boots", armour(ArmorItem.Type.BOOTS));
        STOPPED_CLOCK = add(r, "stopped_clock", new StoppedClockItem(
                new Item.Properties().stacksTo(1).rarity(Rarity.EPIC).fireResistant()));
        CHRONOPHAGE = add(r, "chronophage", new ChronophageItem(
                new Item.Properties().durability(500).rarity(Rarity.EPIC).fireResistant()));
        FIELD_GUIDE = add(r, "field_guide", new FieldGuideItem(
                new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON)));
    }

    /**
     * Every Time Master piece is epic and fire resistant.
     */
    private static Item armour(ArmorItem.Type type) {
        return new TimeMasterArmorItem(type, new Item.Properties().rarity(Rarity.EPIC).fireResistant());
    }

    /**
     * Single-stack base properties for the rewind, stasis and totem items; callers may chain more,
     * such as fireResistant for the aeon tier.
     */
    private static Item.Properties tool(Rarity rarity) {
        return new Item.Properties().stacksTo(1).rarity(rarity);
    }

    /**
     * Records the item before registering it, then returns whatever the registrar returns, and
     * that value is what the public fields hold.
     */
    private static Item add(Registrar<Item> r, String name, Item item) {
        TAB_ORDER.add(item);
        return r.register(name, item);
    }

    /** The single CHRONOCRAFT creative tab, listing everything above in order. */
    public static CreativeModeTab buildTab(CreativeModeTab.Builder builder) {
        // The icon supplier and displayItems lambda run only when the game asks for them, so
        // register must have filled REWIND_WATCH and TAB_ORDER before the tab is shown.
        return builder
                .title(Component.translatable("itemGroup.chronocraft"))
                .icon(() -> new ItemStack(REWIND_WATCH))
                .displayItems((params, output) -> TAB_ORDER.forEach(output::accept))
                .build();
    }

    /**
     * Only static state and methods, so instances are not allowed.
     */
    private ModItems() {
    }
}
