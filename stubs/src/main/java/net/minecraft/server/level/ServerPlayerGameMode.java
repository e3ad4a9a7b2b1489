// Stand-in for Minecraft's ServerPlayerGameMode: a player's game mode, and how their uses reach items and blocks.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import standin.HostEvents;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType getGameModeForPlayer() {
        return gameModeForPlayer;
    }

    public void changeGameModeForPlayer(GameType type) {
        gameModeForPlayer = type;
    }

    /** A right click in the air: refused while the item cools down; the result replaces the held stack. */
    public InteractionResult useItem(ServerPlayer user, Level level, ItemStack stack, InteractionHand hand) {
        if (gameModeForPlayer == GameType.SPECTATOR || user.getCooldowns().isOnCooldown(stack.getItem())) {
            return InteractionResult.PASS;
        }
        InteractionResultHolder<ItemStack> result = stack.getItem().use(level, user, hand);
        if (result.getObject() != user.getItemInHand(hand)) {
            user.setItemInHand(hand, result.getObject());
        }
        return result.getResult();
    }

    /** A right click on a block: the loader's listeners first, then the held item's useOn. */
    public InteractionResult useItemOn(ServerPlayer user, Level level, ItemStack stack, InteractionHand hand,
                                       BlockHitResult hit) {
        for (HostEvents.UseBlock listener : HostEvents.USE_BLOCK) {
            InteractionResult result = listener.interact(user, level, hand, hit);
            if (result != InteractionResult.PASS) {
                return result;
            }
        }
        // The block's own use is never tried in this stub; Minecraft tries it before the item's
        // useOn.
        if (stack.isEmpty() || user.getCooldowns().isOnCooldown(stack.getItem())) {
            return InteractionResult.PASS;
        }
        return stack.getItem().useOn(new UseOnContext(user, hand, hit));
    }
}
