/*
 * Registers a single harmful mob effect, named aged, through the loader's registrar and keeps the
 * registered instance in a static field. aged() then wraps that instance as a registry Holder, so
 * register must have run before aged() is called.
 */
package com.lanribex.chronocraft;

import com.lanribex.chronocraft.platform.Registrar;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** All Chronocraft mob effects. */
public final class ModEffects {

    private static MobEffect aged;

    /** Aged - slower movement, weaker attacks. */
    public static void register(Registrar<MobEffect> r) {
        // Both modifiers use -0.10 with ADD_MULTIPLIED_TOTAL, which scales the final value by 0.9:
        // a base movement speed of 0.1 drops to 0.09. The two separate ids keep the modifiers
        // apart on the same entity.
        aged = r.register("aged", new Aged()
                .addAttributeModifier(Attributes.MOVEMENT_SPEED, Chronocraft.id("aged_speed"),
                        -0.10, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL)
                .addAttributeModifier(Attributes.ATTACK_DAMAGE, Chronocraft.id("aged_strength"),
                        -0.10, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }

    public static Holder<MobEffect> aged() {
        return BuiltInRegistries.MOB_EFFECT.wrapAsHolder(aged);
    }

    /** A harmful effect with a plain colour. */
    private static final class Aged extends MobEffect {
        Aged() {
            super(MobEffectCategory.HARMFUL, 0x9A9488);
        }
    }

    private ModEffects() {}
}
