// Stand-in for Minecraft's Bootstrap: registers the vanilla content before any mod adds its own.
package net.minecraft.server;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {
    }

    public static void bootStrap() {
        if (done) {
            return;
        }
        done = true;
        // Loading each holder class runs its registrations, in the order the registries fill.
        for (Class<?> holder : new Class<?>[] {SoundEvents.class, ParticleTypes.class, MobEffects.class,
                Attributes.class, Blocks.class, Items.class, EntityType.class, DefaultAttributes.class}) {
            try {
                Class.forName(holder.getName(), true, holder.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
