// Stand-in for Minecraft's BuiltInRegistries: the game's static registries.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final Registry<SoundEvent> SOUND_EVENT = new MappedRegistry<>(Registries.SOUND_EVENT);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = new MappedRegistry<>(Registries.PARTICLE_TYPE);
    public static final Registry<MobEffect> MOB_EFFECT = new MappedRegistry<>(Registries.MOB_EFFECT);
    public static final Registry<Block> BLOCK = new MappedRegistry<>(Registries.BLOCK);
    public static final Registry<Item> ITEM = new MappedRegistry<>(Registries.ITEM);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new MappedRegistry<>(Registries.ENTITY_TYPE);
    public static final Registry<Attribute> ATTRIBUTE = new MappedRegistry<>(Registries.ATTRIBUTE);
    public static final Registry<ArmorMaterial> ARMOR_MATERIAL = new MappedRegistry<>(Registries.ARMOR_MATERIAL);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new MappedRegistry<>(Registries.CREATIVE_MODE_TAB);

    private BuiltInRegistries() {
    }

    /** After this no registry takes new entries. */
    public static void freeze() {
        // Only these nine registries freeze here, while Minecraft's freeze covers every built-in
        // registry it holds.
        for (Registry<?> registry : new Registry<?>[] {SOUND_EVENT, PARTICLE_TYPE, MOB_EFFECT, BLOCK, ARMOR_MATERIAL,
                ITEM, ENTITY_TYPE, CREATIVE_MODE_TAB, ATTRIBUTE}) {
            ((MappedRegistry<?>) registry).freeze();
        }
    }
}
