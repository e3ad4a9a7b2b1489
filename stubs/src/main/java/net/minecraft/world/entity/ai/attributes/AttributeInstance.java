// Stand-in for Minecraft's AttributeInstance: one entity's value of an attribute, with its modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Holder<Attribute> attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.value().getDefaultValue();
    }

    public double getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(double value) {
        baseValue = value;
    }

    public void addOrUpdateTransientModifier(AttributeModifier modifier) {
        modifiers.put(modifier.id(), modifier);
    }

    public boolean removeModifier(ResourceLocation id) {
        return modifiers.remove(id) != null;
    }

    /** Base plus additions, then the base multipliers summed, then each total multiplier in turn. */
    public double getValue() {
        // Minecraft caches this result until the base or a modifier changes; this stub recomputes
        // it on every call.
        double value = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_VALUE) {
                value += m.amount();
            }
        }
        double result = value;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) {
                result += value * m.amount();
            }
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) {
                result *= 1 + m.amount();
            }
        }
        return attribute.value().sanitizeValue(result);
    }
}
