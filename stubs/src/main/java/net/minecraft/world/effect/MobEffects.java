// Stand-in for Minecraft's MobEffects: the vanilla effects the mod names.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = register("slowness",
            new MobEffect(MobEffectCategory.HARMFUL, 0x8BAFE0).addAttributeModifier(Attributes.MOVEMENT_SPEED,
                    ResourceLocation.withDefaultNamespace("effect.slowness"), -0.15,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    public static final Holder<MobEffect> DIG_SLOWDOWN = register("mining_fatigue",
            new MobEffect(MobEffectCategory.HARMFUL, 0x4A4217));

    private MobEffects() {
    }

    private static Holder<MobEffect> register(String name, MobEffect effect) {
        return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, ResourceLocation.withDefaultNamespace(name), effect);
    }
}
