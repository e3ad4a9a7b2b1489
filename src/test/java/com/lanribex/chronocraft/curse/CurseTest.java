/*
 * Walks one player's curse through clamping, syncing and advancement bands. The client's value is
 * read from the last CURSE TimeFxPayload received, whose duration field carries it. Adding 150
 * clamps the curse to 100, subtracting 300 clamps it to 0, and bands once reached stay done. After
 * forget, or a rejoin, the value is sent again.
 */
package com.lanribex.chronocraft.curse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanribex.chronocraft.Chronocraft;
import standin.Game;
import standin.Launcher;
import com.lanribex.chronocraft.network.TimeFxPayload;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class CurseTest {

    @Test
    void curseClampsSendsItsValueKeepsBandsAndResendsAfterARejoin() {
        Game game = Launcher.start("fabric");
        ServerPlayer player = game.player;
        game.tick(1);
        assertEquals(0, lastCurse(game), "a joining player's meter gets their value");

        Curse.add(player, 150);
        assertEquals(100, Curse.get(player));
        assertEquals(100, lastCurse(game));
        assertTrue(done(player, "unravelling"), "every band up to 80 is reached");

        Curse.add(player, -300);
        assertEquals(0, Curse.get(player));
        assertEquals(0, lastCurse(game));
        assertTrue(done(player, "fraying"), "a band once reached is kept");

        Curse.add(player, 30);
        // After forget, a single tick must add exactly one payload, and it must carry 30.
        int sent = game.received(player, TimeFxPayload.class).size();
        Curse.forget(player);
        game.tick(1);
        assertEquals(sent + 1, game.received(player, TimeFxPayload.class).size(), "after a rejoin the value is sent again");
        assertEquals(30, lastCurse(game));

        // Rejoining under the same name must keep the unravelling advancement done.
        game.server.getPlayerList().remove(player);
        assertTrue(done(game.join("Player", 0.5, 0.5), "unravelling"), "bands are kept across a rejoin");
    }

    private static int lastCurse(Game game) {
        java.util.List<TimeFxPayload> sent = game.received(game.player, TimeFxPayload.class);
        // At least one payload must have been received, or get throws; the last one must be of the
        // CURSE kind.
        TimeFxPayload last = sent.get(sent.size() - 1);
        assertEquals(TimeFxPayload.CURSE, last.kind());
        return last.duration();
    }

    private static boolean done(ServerPlayer player, String id) {
        return player.getAdvancements().getOrStartProgress(
                player.server.getAdvancements().get(Chronocraft.id(id))).isDone();
    }
}
