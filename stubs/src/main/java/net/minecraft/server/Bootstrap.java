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
        // Reading a constant of each holder class runs its registrations.
        Object[] vanilla = {SoundEvents.GLASS_BREAK, ParticleTypes.SONIC_BOOM, MobEffects.MOVEMENT_SLOWDOWN,
                Attributes.MAX_HEALTH, Blocks.AIR, Items.AIR, EntityType.PLAYER};
        DefaultAttributes.hasSupplier((EntityType<?>) vanilla[vanilla.length - 1]);
    }
}
