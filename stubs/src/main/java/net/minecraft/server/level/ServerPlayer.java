// Stand-in for Minecraft's ServerPlayer: a joined player on the server side.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public ServerGamePacketListenerImpl connection;
    private final PlayerAdvancements advancements;
    private final List<Component> shownMessages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
        this.advancements = server.getPlayerList().getPlayerAdvancements(this);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    /** Changes the game mode, and the abilities that come with it. */
    public boolean setGameMode(GameType type) {
        if (gameMode.getGameModeForPlayer() == type) {
            return false;
        }
        gameMode.changeGameModeForPlayer(type);
        getAbilities().instabuild = type == GameType.CREATIVE;
        getAbilities().invulnerable = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        getAbilities().mayfly = getAbilities().invulnerable;
        getAbilities().flying = type == GameType.SPECTATOR;
        onUpdateAbilities();
        return true;
    }

    @Override
    public boolean isSpectator() {
        return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }

    @Override
    public boolean isCreative() {
        return gameMode.getGameModeForPlayer() == GameType.CREATIVE;
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        // Only recorded in shownMessages here; Minecraft's ServerPlayer sends the message to the
        // client over its connection instead.
        shownMessages.add(message);
    }

    public void sendSystemMessage(Component message) {
        // Kept in the same list as action-bar text, unlike Minecraft, which sends it to the
        // client.
        shownMessages.add(message);
    }

    /** Chat and action-bar messages this player was shown, oldest first. */
    public List<Component> shownMessages() {
        return shownMessages;
    }

    /** Moves the player, into another level if need be. */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relative,
                              float yRot, float xRot) {
        // The relative set is ignored here, so every coordinate and angle is taken as absolute;
        // Minecraft treats the flagged ones as offsets.
        if (level != level()) {
            level().removeEntity(this);
            setLevel(level);
            moveTo(x, y, z, yRot, xRot);
            level.addFreshEntity(this);
        } else {
            moveTo(x, y, z, yRot, xRot);
        }
        return true;
    }
}
