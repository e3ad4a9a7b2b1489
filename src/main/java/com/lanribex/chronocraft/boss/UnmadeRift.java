package com.lanribex.chronocraft.boss;

import com.lanribex.chronocraft.ModSounds;
import com.lanribex.chronocraft.curse.Curse;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;

/**
 * Summons a player whose curse has reached 100 into the Unmade Hour after a
 * warning countdown.
 *
 * The countdown runs only while the player is due: alive, not a spectator,
 * not in creative, and not already in the layer or a fight. Otherwise it is
 * dropped, and the player is told when the curse itself fell below 100.
 */
public final class UnmadeRift {

    /** Warning time in ticks before the summons. */
    public static final int WARNING = 1200;

    /**
     * Ticks left per player. An absent entry means no countdown, and the next due tick starts a
     * new one.
     */
    private static final Map<UUID, Integer> COUNTDOWN = new HashMap<>();

    public static void tick(MinecraftServer server) {
        // A player who logged out loses their countdown, so a rejoin starts with the warning.
        COUNTDOWN.keySet().removeIf(id -> server.getPlayerList().getPlayer(id) == null);
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            UUID id = player.getUUID();
            // Recomputed every tick, so any one condition failing cancels the countdown and resets
            // it to the full length.
            boolean due = Curse.get(player) >= Curse.MAX && player.isAlive()
                    && !player.isSpectator() && !player.isCreative()
                    // Not while already in the layer or a fight.
                    && player.level().dimension() != UnmadeArena.DIMENSION
                    && UnmadeArena.fightOf(player) == null;

            if (!due) {
                // A countdown cancelled for any other reason, such as death, creative mode or
                // entering the layer, ends without a message.
                if (COUNTDOWN.remove(id) != null && Curse.get(player) < Curse.MAX) {
                    // Only announce it when the curse itself dropped.
                    player.displayClientMessage(Component.translatable(
                            "message.chronocraft.unmade_called_off")
                            .withStyle(ChatFormatting.DARK_AQUA), true);
                }
                continue;
            }

            // The first due tick inserts WARNING and later ticks subtract one. 1200 ticks is sixty
            // seconds at 20 ticks a second.
            int left = COUNTDOWN.merge(id, WARNING, (old, v) -> old - 1);
            if (left == WARNING) {
                player.sendSystemMessage(Component.translatable(
                        "message.chronocraft.unmade_warning")
                        .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD));
                player.level().playSound(null, player.blockPosition(),
                        ModSounds.UNMADE_HOUR_PHASE, SoundSource.HOSTILE,
                        1.5f, 0.6f);
            } else if (left > 0 && left % 200 == 0) {
                player.displayClientMessage(Component.translatable(
                        "message.chronocraft.unmade_countdown", left / 20)
                        .withStyle(ChatFormatting.DARK_PURPLE), true);
            } else if (left <= 0) {
                // Removed before starting. If start returns null, as when the layer is not loaded,
                // the next tick begins a fresh full warning.
                COUNTDOWN.remove(id);
                UnmadeArena.start(player);
            }
        }
    }

    private UnmadeRift() {
    }
}
