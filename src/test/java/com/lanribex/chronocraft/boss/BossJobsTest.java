/*
 * Drives the boss content end to end on one shared game: items that open a fight, the curse-driven
 * scenes at the Verge, and the rift that pulls in a fully cursed player. Each case joins its own
 * player at a separate x. Each first sets or relies on the static Gearworks.naturalVisits flag,
 * which lives across cases and decides whether cursed players are taken on scenes. Arena checks
 * use the level fetched once at boot.
 */
package com.lanribex.chronocraft.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanribex.chronocraft.curse.Curse;
import com.lanribex.chronocraft.entity.Clockmaker;
import com.lanribex.chronocraft.entity.UnmadeHour;
import com.lanribex.chronocraft.entity.Verge;
import com.lanribex.chronocraft.item.ModItems;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Game;
import standin.Launcher;

class BossJobsTest {

    private static Game game;
    private static ServerLevel arena;

    @BeforeAll
    static void boot() {
        game = Launcher.start("fabric");
        arena = game.server.getLevel(UnmadeArena.DIMENSION);
    }

    /**
     * Joins a player under the name at the given x, puts one of the item in the main hand and
     * returns them, ready for game.use.
     */
    private static ServerPlayer holding(String name, double x, Item item) {
        ServerPlayer player = game.join(name, x, 0.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        return player;
    }

    /**
     * True if any shown message is a component with this translation key; the cast expects every
     * shown message to be a MutableComponent.
     */
    private static boolean shown(ServerPlayer player, String key) {
        for (Component c : player.shownMessages()) {
            if (key.equals(((MutableComponent) c).getKey())) {
                return true;
            }
        }
        return false;
    }

    @Test
    void theUnmadeHourglassOpensTheFightAndAWinPaysAndSendsThePartyHome() {
        // Visits are off so the curse laid next can't send the challenger to the Verge instead of
        // the fight.
        Gearworks.naturalVisits = false;
        ServerPlayer challenger = holding("Challenger", 1000.5, ModItems.UNMADE_HOURGLASS);
        // A curse of 50 is laid so the win can be seen to bring it back to 0.
        Curse.add(challenger, 50);
        Vec3 origin = challenger.position();
        assertEquals(InteractionResult.CONSUME, game.use(challenger, InteractionHand.MAIN_HAND));
        assertTrue(challenger.getItemInHand(InteractionHand.MAIN_HAND).isEmpty(), "the hourglass is used up");
        // The move into the arena shows only after one tick, not during use.
        game.tick(1);
        assertSame(arena, challenger.level());

        // Exactly one boss must stand within 40 blocks of the challenger; killing it directly is
        // the win whose payout is checked next.
        List<UnmadeHour> bosses = arena.getEntitiesOfClass(UnmadeHour.class, challenger.getBoundingBox().inflate(40));
        assertEquals(1, bosses.size());
        bosses.get(0).kill();
        assertEquals(0, Curse.get(challenger), "a win lifts the curse");
        assertTrue(game.count(challenger, ModItems.UNMADE_FRAGMENT) >= 6);
        assertEquals(1, game.count(challenger, ModItems.HOURGLASS_HEART), "the first win brings the heart");
        assertEquals(1, game.count(challenger, ModItems.TIME_MASTER_UPGRADE));

        // After 200 ticks the challenger must be home, within a millionth of a block of the spot
        // saved before use.
        game.tick(200);
        assertSame(game.level, challenger.level(), "sent home after the win");
        assertTrue(origin.distanceTo(challenger.position()) < 1.0E-6);
    }

    @Test
    void theStoppedClockRefusesByDayAndOpensTheClockmakersFightByNight() {
        Gearworks.naturalVisits = false;
        ServerPlayer challenger = holding("Timekeeper", 2000.5, ModItems.STOPPED_CLOCK);
        // In day-time ticks 6000 is midday and 18000 midnight. By day the clock fails, shows the
        // day message and stays in the inventory; by night it is consumed and opens the
        // Clockmaker's fight.
        game.level.setDayTime(6000);
        assertEquals(InteractionResult.FAIL, game.use(challenger, InteractionHand.MAIN_HAND));
        assertTrue(shown(challenger, "message.chronocraft.stopped_clock_day"));
        assertEquals(1, game.count(challenger, ModItems.STOPPED_CLOCK), "kept when refused");

        game.level.setDayTime(18000);
        assertEquals(InteractionResult.CONSUME, game.use(challenger, InteractionHand.MAIN_HAND));
        game.tick(1);
        assertSame(arena, challenger.level());
        assertEquals(1, arena.getEntitiesOfClass(Clockmaker.class, challenger.getBoundingBox().inflate(40)).size());
        // Day time goes back to 0 so later cases on this shared level don't start at night.
        game.level.setDayTime(0);
    }

    @Test
    void theMendedHourglassRefusesBeforeTheFourthScene() {
        // A fresh player has reached no scene, so the hourglass fails with the not-yet message and
        // stays.
        ServerPlayer player = holding("Mender", 3000.5, ModItems.MENDED_HOURGLASS);
        assertEquals(InteractionResult.FAIL, game.use(player, InteractionHand.MAIN_HAND));
        assertTrue(shown(player, "message.chronocraft.mended_not_yet"));
        assertEquals(1, game.count(player, ModItems.MENDED_HOURGLASS));
    }

    @Test
    void aCursedPlayerIsTakenToTheVergeAndBroughtBackWithTheAnchor() {
        // With visits on, a curse of 20 is enough for both players to be taken within 40 ticks.
        Gearworks.naturalVisits = true;
        ServerPlayer player = game.join("Listener", 4000.5, 0.5);
        ServerPlayer leaver = game.join("Leaver", 4100.5, 0.5);
        Curse.add(player, 20);
        Curse.add(leaver, 20);
        Vec3 origin = player.position();
        Vec3 leaverOrigin = leaver.position();
        game.tick(40);
        assertTrue(Gearworks.isVisiting(player));
        assertTrue(Gearworks.isVisiting(leaver));
        // Removing the leaver mid-scene must end their visit and take away invulnerability; the
        // rejoin below checks where they come back.
        game.server.getPlayerList().remove(leaver);
        assertFalse(leaver.getAbilities().invulnerable, "leaving mid-scene ends the visit");
        assertSame(arena, player.level());
        Verge verge = Gearworks.vergeOf(player);
        assertNotNull(verge);
        assertTrue(player.getAbilities().invulnerable, "the listener can't be hurt during the scene");

        // 740 ticks runs the scene out. Visits are then switched off before the checks, so the
        // player found home is not taken again.
        game.tick(740);
        Gearworks.naturalVisits = false;
        assertFalse(Gearworks.isVisiting(player));
        assertSame(game.level, player.level());
        assertTrue(origin.distanceTo(player.position()) < 1.0E-6);
        assertEquals(1, game.count(player, ModItems.TEMPORAL_ANCHOR));
        assertTrue(verge.isRemoved(), "the Verge is spent");
        // The leaver rejoins at x 0.5 yet must land at leaverOrigin with an anchor, so the spot
        // saved at leaving wins over the join position.
        leaver = game.join("Leaver", 0.5, 0.5);
        assertTrue(leaverOrigin.distanceTo(leaver.position()) < 1.0E-6, "back where they left from");
        assertEquals(1, game.count(leaver, ModItems.TEMPORAL_ANCHOR));
    }

    @Test
    void theRiftPullsAPlayerAtFullCurseAfterItsCountdown() {
        Gearworks.naturalVisits = false;
        ServerPlayer player = game.join("Doomed", 5000.5, 0.5);
        // A full curse of 100 starts the rift's countdown, and its warning shows after one tick.
        Curse.add(player, 100);
        game.tick(1);
        assertTrue(shown(player, "message.chronocraft.unmade_warning"));
        // After 1 + (WARNING - 2) ticks the player is still home; three more ticks, WARNING + 2 in
        // all, must put them in the arena with a fight on record.
        game.tick(UnmadeRift.WARNING - 2);
        assertSame(game.level, player.level(), "not before the countdown ends");
        game.tick(3);
        assertSame(arena, player.level());
        assertNotNull(UnmadeArena.fightOf(player));
    }
}
