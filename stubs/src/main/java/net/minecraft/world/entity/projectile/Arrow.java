// Stand-in for Minecraft's Arrow: a plain arrow.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Arrow extends AbstractArrow {
    public Arrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    /** Shot by {@code owner} from its eyes; a player's arrows can be picked up. */
    public Arrow(Level level, LivingEntity owner, ItemStack pickupStack, ItemStack firedFromWeapon) {
        // Both stacks go unused here; Minecraft keeps them.
        this(EntityType.ARROW, level);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
        setOwner(owner);
        pickup = owner instanceof Player ? Pickup.ALLOWED : Pickup.DISALLOWED;
    }
}
