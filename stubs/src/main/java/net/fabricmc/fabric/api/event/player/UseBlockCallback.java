// Stand-in for Fabric API's UseBlockCallback: the first answer other than PASS wins.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

@FunctionalInterface
public interface UseBlockCallback {
    Event<UseBlockCallback> EVENT = EventFactory.createArrayBacked(UseBlockCallback.class,
            ls -> (player, level, hand, hit) -> {
                for (UseBlockCallback l : ls) {
                    InteractionResult result = l.interact(player, level, hand, hit);
                    if (result != InteractionResult.PASS) return result;
                }
                return InteractionResult.PASS;
            });

    InteractionResult interact(Player player, Level level, InteractionHand hand, BlockHitResult hit);
}
