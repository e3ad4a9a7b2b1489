// Stand-in for Minecraft's Blocks: the vanilla blocks the stand-in world is made of.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public final class Blocks {
    public static final Block AIR = register("air", BlockBehaviour.Properties.of().air());
    public static final Block STONE = register("stone", BlockBehaviour.Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    /**
     * A plain block here, not Minecraft's grass block type, so it never ticks or spreads.
     */
    public static final Block GRASS_BLOCK = register("grass_block", BlockBehaviour.Properties.of().mapColor(MapColor.GRASS).strength(0.6F).sound(SoundType.GRASS));
    public static final Block DIRT = register("dirt", BlockBehaviour.Properties.of().mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.GRASS));
    public static final Block BEDROCK = register("bedrock", BlockBehaviour.Properties.of().mapColor(MapColor.STONE).strength(-1.0F, 3600000.0F));
    public static final Block WHEAT = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace("wheat"),
            new CropBlock(BlockBehaviour.Properties.of().strength(0.0F)));
    public static final Block BARRIER = register("barrier", BlockBehaviour.Properties.of().strength(-1.0F, 3600000.8F).noOcclusion());
    /**
     * Given air properties here; Minecraft's light block is not air but an unbreakable,
     * replaceable block that gives off light.
     */
    public static final Block LIGHT = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace("light"),
            new LightBlock(BlockBehaviour.Properties.of().air()));
    public static final Block LANTERN = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace("lantern"),
            new LanternBlock(BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(3.5F).sound(SoundType.LANTERN).noOcclusion()));
    public static final Block SOUL_LANTERN = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace("soul_lantern"),
            new LanternBlock(BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(3.5F).sound(SoundType.LANTERN).noOcclusion()));
    /**
     * From here down each block gets strength 1.5 and nothing else, unlike Minecraft, where
     * strength differs by block (sand breaks at 0.5, an iron block at 5.0) and many, such as the
     * chain, the wall and the log, are special block types.
     */
    public static final Block AMETHYST_BLOCK = register("amethyst_block", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block AMETHYST_CLUSTER = register("amethyst_cluster", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block BLACKSTONE = register("blackstone", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block CALCITE = register("calcite", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block CHAIN = register("chain", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block CHISELED_DEEPSLATE = register("chiseled_deepslate", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block CHISELED_POLISHED_BLACKSTONE = register("chiseled_polished_blackstone", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block COBBLED_DEEPSLATE = register("cobbled_deepslate", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block COBBLESTONE = register("cobblestone", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block CRYING_OBSIDIAN = register("crying_obsidian", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block DARK_OAK_PLANKS = register("dark_oak_planks", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block DEEPSLATE = register("deepslate", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block DEEPSLATE_BRICKS = register("deepslate_bricks", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block DEEPSLATE_TILES = register("deepslate_tiles", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block GILDED_BLACKSTONE = register("gilded_blackstone", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block GOLD_BLOCK = register("gold_block", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block IRON_BLOCK = register("iron_block", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block OAK_LOG = register("oak_log", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block OAK_PLANKS = register("oak_planks", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block POLISHED_BLACKSTONE = register("polished_blackstone", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block POLISHED_BLACKSTONE_BRICKS = register("polished_blackstone_bricks", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block POLISHED_BLACKSTONE_WALL = register("polished_blackstone_wall", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block POLISHED_DEEPSLATE = register("polished_deepslate", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block PURPLE_STAINED_GLASS = register("purple_stained_glass", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block RAW_GOLD_BLOCK = register("raw_gold_block", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block SAND = register("sand", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block SANDSTONE = register("sandstone", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block SEA_LANTERN = register("sea_lantern", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block SHROOMLIGHT = register("shroomlight", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block SMOOTH_QUARTZ = register("smooth_quartz", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block SMOOTH_SANDSTONE = register("smooth_sandstone", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block STRIPPED_DARK_OAK_WOOD = register("stripped_dark_oak_wood", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block TINTED_GLASS = register("tinted_glass", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block WAXED_COPPER_BLOCK = register("waxed_copper_block", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block WAXED_CUT_COPPER = register("waxed_cut_copper", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block WAXED_EXPOSED_COPPER = register("waxed_exposed_copper", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block WAXED_EXPOSED_CUT_COPPER = register("waxed_exposed_cut_copper", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block WAXED_WEATHERED_COPPER = register("waxed_weathered_copper", BlockBehaviour.Properties.of().strength(1.5F));

    private Blocks() {
    }

    private static Block register(String name, BlockBehaviour.Properties properties) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), new Block(properties));
    }
}
