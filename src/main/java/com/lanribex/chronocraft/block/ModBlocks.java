/*
 * Builds the two lantern blocks and registers them through the given Registrar, keeping what it
 * returns in static fields; both use AnchorLanternBlock with the lantern sound and no occlusion,
 * and differ only in map colour and strength.
 */
package com.lanribex.chronocraft.block;

import com.lanribex.chronocraft.platform.Registrar;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public final class ModBlocks {

    /** The lanterns, both fully lit. */
    public static Block ANCHOR_LANTERN,
            STILLED_LANTERN;

    /**
     * Until this runs both fields are null, so it has to be called before anything reads them.
     */
    public static void register(Registrar<Block> r) {
        ANCHOR_LANTERN = r.register("anchor_lantern", new AnchorLanternBlock(
                BlockBehaviour.Properties.of()
                        .mapColor(MapColor.METAL)
                        .strength(3.5f)
                        .sound(SoundType.LANTERN)
                        .lightLevel(s -> 15)
                        .noOcclusion()));
        STILLED_LANTERN = r.register("stilled_lantern", new AnchorLanternBlock(
                BlockBehaviour.Properties.of()
                        .mapColor(MapColor.COLOR_ORANGE)
                        .strength(5f)
                        .sound(SoundType.LANTERN)
                        .lightLevel(s -> 15)
                        .noOcclusion()));
    }

    private ModBlocks() {
    }
}
