/*
 * Runs each of the mod's time tools in a shared Fabric game, through game.use, game.useOn or
 * interactOn. It checks each tool's interaction result, cooldown, curse level, durability and
 * effect on the world. holding joins a player with a single item in the main hand. Tests use x
 * positions 100 blocks apart, so one tool's effect does not reach another test's players or mobs.
 */
package com.lanribex.chronocraft.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanribex.chronocraft.boss.Gearworks;
import com.lanribex.chronocraft.curse.Curse;
import com.lanribex.chronocraft.time.EntityFreezer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Game;
import standin.Launcher;

class TimeToolsTest {

    private static Game game;

    @BeforeAll
    static void boot() {
        game = Launcher.start("fabric");
        // The story scenes would take a player whose curse climbs; these tests are about the tools.
        Gearworks.naturalVisits = false;
    }

    private static ServerPlayer holding(String name, double x, Item item) {
        ServerPlayer player = game.join(name, x, 0.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        return player;
    }

    @Test
    void theRewindWatchWindsItsUserBackAndRefusesWithoutATimeline() {
        // The player is used right after joining, with no ticks in between, so the watch has no
        // timeline to rewind.
        ServerPlayer fresh = holding("Fresh", 200.5, ModItems.REWIND_WATCH);
        assertEquals(InteractionResult.FAIL, game.use(fresh, InteractionHand.MAIN_HAND));
        // Reads the translation key of the last message shown to the player.
        assertEquals("message.chronocraft.no_timeline",
                ((MutableComponent) fresh.shownMessages().get(fresh.shownMessages().size() - 1)).getKey());
        assertFalse(fresh.getCooldowns().isOnCooldown(ModItems.REWIND_WATCH), "a refused rewind costs nothing");
        assertEquals(0, Curse.get(fresh));

        ServerPlayer user = holding("Rewinder", 100.5, ModItems.REWIND_WATCH);
        // Twenty ticks pass before the position is taken, so the timeline already holds entries
        // when the moves begin.
        game.tick(20);
        Vec3 stood = user.position();
        // Thirty steps of 0.3 blocks move the user 9 blocks along z, one step per tick.
        for (int i = 1; i <= 30; i++) {
            user.teleportTo(stood.x, stood.y, stood.z + i * 0.3);
            game.tick(1);
        }
        assertEquals(InteractionResult.CONSUME, game.use(user, InteractionHand.MAIN_HAND));
        assertTrue(user.getCooldowns().isOnCooldown(ModItems.REWIND_WATCH));
        // A successful rewind raises the curse from 0 to 3.
        assertEquals(3, Curse.get(user));
        // Waits the animation length that RewindWatchItem reports for 100, plus one tick, so the
        // glide has finished.
        game.tick(RewindWatchItem.animationTicks(100) + 1);
        // The user ends where it stood before all 30 moves, so the rewind reached at least 30
        // ticks back.
        assertTrue(stood.distanceTo(user.position()) < 1.0E-6, "back where it stood " + user.position());
    }

    @Test
    void theStasisHourglassFreezesNearbyMobsAfterItsCharge() {
        ServerPlayer user = holding("Stopper", 300.5, ModItems.STASIS_HOURGLASS);
        // The creeper is 3 blocks from the user, inside the freeze range the test expects.
        Creeper near = game.summon(EntityType.CREEPER, 303.5, -60, 0.5);
        assertEquals(InteractionResult.CONSUME, game.use(user, InteractionHand.MAIN_HAND));
        // Using the hourglass raises the curse by 5.
        assertEquals(5, Curse.get(user));
        assertTrue(user.getCooldowns().isOnCooldown(ModItems.STASIS_HOURGLASS));
        // Eight ticks cover the charge. The freeze is expected only after that.
        game.tick(8);
        assertTrue(EntityFreezer.isFrozen(near));
        // 160 further ticks is 8 seconds at 20 ticks per second, 168 ticks after use in all.
        game.tick(160);
        assertFalse(EntityFreezer.isFrozen(near), "the stasis wears off after 8 seconds");
    }

    @Test
    void theAcceleratorGrowsACropAndAgesABaby() {
        ServerPlayer user = holding("Farmer", 400.5, ModItems.TEMPORAL_ACCELERATOR);
        BlockPos crop = new BlockPos(402, -60, 0);
        // Flag 3 is vanilla's combination of notifying neighbours and sending the change to
        // clients.
        game.level.setBlock(crop, Blocks.WHEAT.defaultBlockState(), 3);
        game.useOn(user, crop, InteractionHand.MAIN_HAND);
        assertTrue(game.level.getBlockState(crop).getValue(CropBlock.AGE) > 0, "the crop grew");
        // Growing a crop costs one point of durability.
        assertEquals(1, user.getItemInHand(InteractionHand.MAIN_HAND).getDamageValue());

        Cow calf = game.summon(EntityType.COW, 401.5, -60, 2.5);
        // An age of -24000 is a newborn baby in vanilla.
        calf.setAge(-24000);
        assertEquals(InteractionResult.CONSUME, user.interactOn(calf, InteractionHand.MAIN_HAND));
        // The accelerator adds 6000 to the age: -24000 + 6000 = -18000.
        assertEquals(-18000, calf.getAge());
        // Total damage goes from 1 to 3, so ageing an animal costs 2 points.
        assertEquals(3, user.getItemInHand(InteractionHand.MAIN_HAND).getDamageValue());
    }

    @Test
    void theReversedHeartLowersTheCurseWhenEaten() {
        ServerPlayer eater = holding("Eater", 500.5, ModItems.REVERSED_HEART);
        Curse.add(eater, 30);
        game.use(eater, InteractionHand.MAIN_HAND);
        // Thirty-two ticks is vanilla's standard eating time, after which the item is consumed.
        game.tick(32);
        assertEquals(30 - ReversedHeartItem.RELIEF, Curse.get(eater));
        assertTrue(eater.getItemInHand(InteractionHand.MAIN_HAND).isEmpty(), "the heart is eaten");
    }

    @Test
    void theChronophageDrainsItsTargetIntoItsUserAndItsBurstHitsEnemiesAround() {
        ServerPlayer user = holding("Drainer", 600.5, ModItems.CHRONOPHAGE);
        // Starting at 10 health leaves room for the drained amount to show as healing.
        user.setHealth(10);
        Creeper target = game.summon(EntityType.CREEPER, 600.5, -60, 5.5);
        game.use(user, InteractionHand.MAIN_HAND);
        // One drain interval plus a tick, so at least one drain has happened.
        game.tick(ChronophageItem.DRAIN_EVERY + 1);
        float drained = target.getMaxHealth() - target.getHealth();
        assertTrue(drained > 0, "the target lost health");
        // The 1.0E-4 tolerance allows for float rounding in the health transfer.
        assertEquals(10 + drained, user.getHealth(), 1.0E-4, "the user gained what the target lost");

        ServerPlayer burster = holding("Burster", 700.5, ModItems.CHRONOPHAGE);
        Creeper enemy = game.summon(EntityType.CREEPER, 703.5, -60, 0.5);
        Cow cow = game.summon(EntityType.COW, 697.5, -60, 0.5);
        // Sneaking while using switches the Chronophage to its burst.
        burster.setShiftKeyDown(true);
        game.use(burster, InteractionHand.MAIN_HAND);
        // The enemy stands 3 blocks along positive x, so the push must carry it further along
        // positive x.
        assertTrue(enemy.getHealth() < enemy.getMaxHealth() && enemy.getDeltaMovement().x > 0, "an enemy is hurt and pushed away");
        // The cow, 3 blocks the other way, must be left at full health.
        assertEquals(cow.getMaxHealth(), cow.getHealth(), "a creature that is no enemy is spared");
        assertTrue(burster.getCooldowns().isOnCooldown(ModItems.CHRONOPHAGE));
    }

    @Test
    void aLesserMobDrainedToTheHighestAgeCrumblesThoughJustHit() {
        ServerPlayer user = holding("Crumbler", 800.5, ModItems.CHRONOPHAGE);
        Creeper target = game.summon(EntityType.CREEPER, 800.5, -60, 2.5);
        // With max health raised to 100, ordinary drain damage alone is unlikely to end the
        // creeper. Its death then shows the crumble at the top age.
        target.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100);
        target.setHealth(100);
        game.use(user, InteractionHand.MAIN_HAND);
        // Waits one more drain interval than MAX_AGE, plus a tick, so the age can reach its
        // highest value.
        game.tick(ChronophageItem.DRAIN_EVERY * (ChronophageItem.MAX_AGE + 1) + 1);
        assertFalse(target.isAlive(), "the drain's blow is still in its cooldown when the crumble kills");
    }
}
