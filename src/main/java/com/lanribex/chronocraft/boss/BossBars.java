package com.lanribex.chronocraft.boss;

import com.lanribex.chronocraft.Chronocraft;
import com.lanribex.chronocraft.network.TimeFxPayload;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Boss health bars, sent straight to each fighter.
 *
 * A fighter who has not seen the bar yet gets it at once; everyone else gets
 * it every other tick. Players who leave the fight get an empty bar to hide it.
 */
public final class BossBars {

    public static final int UNMADE_HOUR = 1;

    public static final int CLOCKMAKER = 2;

    /** The flags a bar carries. */
    public static final int SHIELDED = 1;
    public static final int CASTING = 2;

    /** One boss's bar. */
    public static final class Bar {

        /**
         * This is UNMADE_HOUR or CLOCKMAKER and is sent as the payload's kind.
         */
        private final int kind;
        private final Set<UUID> shown = new HashSet<>();

        public Bar(int kind) {
            this.kind = kind;
        }

        public void update(MinecraftServer server, List<ServerPlayer> fighters,
                           int tick, float health, int phase, int flags) {
            Set<UUID> now = new HashSet<>();
            for (ServerPlayer p : fighters) {
                now.add(p.getUUID());
                // every other tick, or right away for a new fighter
                if (tick % 2 == 0 || !shown.contains(p.getUUID())) {
                    Chronocraft.platform().sendTimeFx(p, new TimeFxPayload(
                            TimeFxPayload.BOSS, kind, health, phase, flags, 0f));
                }
            }
            // walked off, or the fight is over
            for (UUID id : shown) {
                if (!now.contains(id)) {
                    hide(server, id);
                }
            }
            // Rebuild shown from this tick's fighters, so someone who returns later counts as new
            // again.
            shown.clear();
            shown.addAll(now);
        }

        /**
         * When the fight ends, call this so that no bar is left on any client.
         */
        public void hideAll(MinecraftServer server) {
            for (UUID id : shown) {
                hide(server, id);
            }
            shown.clear();
        }

        /**
         * A hide is a type-7 payload with kind 0 and zeroed values. Players who have gone offline
         * are skipped.
         */
        private static void hide(MinecraftServer server, UUID id) {
            ServerPlayer p = server.getPlayerList().getPlayer(id);
            if (p != null) {
                Chronocraft.platform().sendTimeFx(p,
                        new TimeFxPayload(TimeFxPayload.BOSS, 0, 0, 0, 0, 0));
            }
        }
    }

    private BossBars() {
    }
}
