/*
 * Starts an Unmade Hour fight directly and checks what start builds and whom it takes along. It
 * must lay a crying obsidian centre with one boss near it. After a tick it must have moved the
 * challenger and a friend four blocks away, but not a stranger a hundred blocks off. A second
 * start for a player already fighting returns null.
 */
package com.lanribex.chronocraft.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import standin.Game;
import standin.Launcher;
import com.lanribex.chronocraft.entity.UnmadeHour;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class UnmadeArenaTest {

    @Test
    void startBuildsTheArenaMovesThePartyInAndRefusesAFighter() {
        Game game = Launcher.start("fabric");
        ServerPlayer friend = game.join("Friend", 4.5, 0.5);
        ServerPlayer stranger = game.join("Stranger", 100.5, 0.5);

        // start returns the fight at once but nobody changes level until the next tick, so levels
        // are read only after game.tick(1).
        UnmadeArena.Fight fight = UnmadeArena.start(game.player);
        assertNotNull(fight);
        ServerLevel arena = game.server.getLevel(UnmadeArena.DIMENSION);
        assertTrue(arena.getBlockState(fight.center()).is(Blocks.CRYING_OBSIDIAN), "the dial's centre is laid");
        assertEquals(1, arena.getEntitiesOfClass(UnmadeHour.class, new net.minecraft.world.phys.AABB(fight.center()).inflate(8)).size());

        game.tick(1);
        assertSame(arena, game.player.level(), "the challenger is moved in on the next tick");
        assertSame(arena, friend.level(), "a player close by comes along");
        assertSame(game.level, stranger.level(), "a player far away stays");
        assertNull(UnmadeArena.start(game.player), "someone already fighting can't start another");
    }
}
