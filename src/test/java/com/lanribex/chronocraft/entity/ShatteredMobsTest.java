/*
 * Puts each of the mod's custom mobs through its signature move in one game that is started once
 * and shared by every test. Each test places an unhurtable player and one mob in its own x range,
 * then ticks until an expected broadcast, motion or state change appears. The helpers build on one
 * another: eventWithin wraps within, which ticks one step at a time until a condition holds, and
 * seen scans the level's recorded broadcasts for a matching kind, id and count. Natural Gearworks
 * visits are switched off before any test runs, so only the summoned mobs act.
 */
package com.lanribex.chronocraft.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanribex.chronocraft.Chronocraft;
import com.lanribex.chronocraft.boss.Gearworks;

import java.util.function.BooleanSupplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Broadcast;
import standin.Game;
import standin.Launcher;

class ShatteredMobsTest {

    /**
     * Shared by every test and never reset between them. Each test therefore keeps its actors a
     * thousand blocks apart on x (1000, 2000 and so on) so they don't meet.
     */
    private static Game game;

    @BeforeAll
    static void boot() {
        game = Launcher.start("fabric");
        // Set once for the whole class and never restored.
        Gearworks.naturalVisits = false;
    }

    /** A player who can't be hurt, so the mobs hunt without killing. */
    private static ServerPlayer prey(String name, double x) {
        ServerPlayer player = game.join(name, x, 0.5);
        player.setInvulnerable(true);
        return player;
    }

    /** Looks from the player's eyes towards the entity. */
    private static void look(ServerPlayer player, Entity at) {
        double dx = at.getX() - player.getX();
        double dz = at.getZ() - player.getZ();
        // Minecraft yaw 0 faces positive z, and yaw grows turning towards negative x, hence
        // atan2(-dx, dz). For example, an entity 8 blocks along positive x gives atan2(-8, 0) =
        // -90 degrees, which faces positive x.
        player.setYRot((float) Math.toDegrees(Math.atan2(-dx, dz)));
        // Pitch 0 keeps the gaze level rather than tilted up or down.
        player.setXRot(0);
    }

    /** Ticks until a mob of the type broadcast the event, at most the given ticks. */
    private static boolean eventWithin(EntityType<?> type, int id, int ticks) {
        // The broadcast id is the type's registry key as a string. The event id is matched against
        // the broadcast's count field, so a different entity event from the same type does not
        // satisfy it.
        return within(ticks, () -> seen("entity_event", EntityType.getKey(type).toString(), id));
    }

    private static boolean within(int ticks, BooleanSupplier done) {
        // The condition is checked before every tick, so the loop stops as soon as it holds. With
        // ticks 0 the world is not ticked at all.
        for (int i = 0; i < ticks && !done.getAsBoolean(); i++) {
            game.tick(1);
        }
        // Checks again after the loop so a condition that became true on the final tick still
        // counts. Returns false only if it never held in time.
        return done.getAsBoolean();
    }

    private static boolean seen(String kind, String id, int count) {
        // Every broadcast the level has recorded is searched. Nothing here clears that list, so an
        // earlier matching broadcast would also count.
        for (Broadcast b : game.level.broadcasts()) {
            if (b.kind().equals(kind) && b.id().toString().equals(id) && b.count() == count) {
                return true;
            }
        }
        return false;
    }

    @Test
    void theStutterlingSkipsTowardAPlayerWhoLooksAway() {
        ServerPlayer player = prey("Skipped", 1000.5);
        Stutterling mob = game.summon(ModEntities.STUTTERLING, 1010.5, -60, 0.5);
        // Yaw 90 faces negative x, directly away from the mob, which stands 10 blocks along
        // positive x.
        player.setYRot(90);
        double before = mob.distanceTo(player);
        assertTrue(eventWithin(ModEntities.STUTTERLING, 106, 60));
        // The gap must shrink by more than 3 blocks. Ordinary walking during those ticks could
        // also shorten it, so only a clear jump passes.
        assertTrue(mob.distanceTo(player) < before - 3, "the skip closed the gap");
    }

    @Test
    void theTickhoundCrouchesAndLeaps() {
        prey("Hunted", 2000.5);
        Tickhound mob = game.summon(ModEntities.TICKHOUND, 2006.5, -60, 0.5);
        assertTrue(eventWithin(ModEntities.TICKHOUND, 104, 80));
        // Within 14 ticks after the crouch event, the upward velocity must pass 0.3.
        assertTrue(within(14, () -> mob.getDeltaMovement().y > 0.3), "the pounce leaves the ground");
    }

    @Test
    void theSandwraithDivesAtItsPrey() {
        prey("Circled", 3000.5);
        // Summoned at y -54, six blocks above the other mobs at -60. It gets 200 ticks, the
        // longest wait in this class.
        game.summon(ModEntities.SANDWRAITH, 3004.5, -54, 0.5);
        assertTrue(eventWithin(ModEntities.SANDWRAITH, 107, 200));
    }

    @Test
    void theUnwoundFreezesWhileWatched() {
        ServerPlayer player = prey("Watcher", 4000.5);
        Unwound mob = game.summon(ModEntities.UNWOUND, 4008.5, -60, 0.5);
        look(player, mob);
        // One tick lets the mob notice the gaze on its own update.
        game.tick(1);
        assertTrue(mob.frozenByGaze());
        // While frozen, its base movement speed is exactly zero, not just reduced.
        assertEquals(0.0, mob.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue());
        // Turning the player 180 degrees points the gaze directly away from the mob.
        player.setYRot(player.getYRot() + 180);
        game.tick(1);
        assertFalse(mob.frozenByGaze(), "released once nobody looks");
    }

    @Test
    void theRewoundRisesOnceFromItsFirstDeath() {
        ServerPlayer player = prey("Slayer", 5000.5);
        Rewound mob = game.summon(ModEntities.REWOUND, 5003.5, -60, 0.5);
        // 100 damage would kill it normally. Here the mob must stay alive with its AI switched
        // off.
        mob.hurt(mob.damageSources().playerAttack(player), 100);
        assertTrue(mob.isAlive() && mob.isNoAi(), "the first killing blow drops it");
        // Ticks exactly the fallen period and no more, so the rise must happen by then.
        game.tick(Rewound.FALLEN_TICKS);
        assertEquals(mob.getMaxHealth(), mob.getHealth(), "it rose at full health");
        assertFalse(mob.isNoAi());
        // Clears the hit cooldown left by the first blow. Without this, vanilla damage handling
        // could ignore the second blow.
        mob.invulnerableTime = 0;
        mob.hurt(mob.damageSources().playerAttack(player), 100);
        assertTrue(mob.isDeadOrDying(), "the second death is final");
    }

    @Test
    void theParadoxTwinReplaysItsPlayerLater() {
        ServerPlayer player = prey("Mirrored", 6000.5);
        ParadoxTwin twin = game.summon(ModEntities.PARADOX_TWIN, 6002.5, -60, 0.5);
        // Twenty ticks pass before the player acts, so those actions fall well inside the twin's
        // view of the player.
        game.tick(20);
        player.jumpFromGround();
        Arrow shot = new Arrow(game.level, player, new ItemStack(Items.ARROW), null);
        // The arrow is given 1.5 blocks per tick along positive z with a slight upward lift.
        shot.setDeltaMovement(0, 0.1, 1.5);
        game.level.addFreshEntity(shot);
        // Stops 5 ticks short of the delay. The jump is then expected between DELAY - 5 and DELAY
        // + 10 ticks after the player's.
        game.tick(ParadoxTwin.DELAY - 5);
        // Taken just before the replay window, as the baseline for the 0.3-block rise.
        double ground = twin.getY();
        assertTrue(within(15, () -> twin.getY() > ground + 0.3), "the twin jumps when the player's jump replays");
        game.tick(20);
        // Counts arrows owned by the twin within 64 blocks of it. Exactly one shows that the
        // single player shot was replayed once, not repeatedly.
        assertEquals(1, game.level.getEntitiesOfClass(Arrow.class, twin.getBoundingBox().inflate(64),
                a -> a.getOwner() == twin).size(), "the player's one arrow is replayed once");
    }

    @Test
    void theStillbornTitanShedsAndSlams() {
        ServerPlayer player = prey("Crushed", 7000.5);
        StillbornTitan titan = game.summon(ModEntities.STILLBORN_TITAN, 7002.5, -60, 0.5);
        // Speed before the hit, as the baseline for the shed check.
        double speed = titan.getAttributeValue(Attributes.MOVEMENT_SPEED);
        // 40 damage is the blow expected to make the titan shed.
        titan.hurt(titan.damageSources().playerAttack(player), 40);
        game.tick(1);
        // The shed sound must appear after a single tick.
        assertTrue(seen("sound", Chronocraft.id("stillborn_titan_shed").toString(), 1));
        assertTrue(titan.getAttributeValue(Attributes.MOVEMENT_SPEED) > speed, "shedding makes it faster");
        // The slam sound is then expected within 120 ticks.
        assertTrue(within(120, () -> seen("sound", Chronocraft.id("stillborn_titan_slam").toString(), 1)));
    }

    @Test
    void theFlickermiteFlickers() {
        prey("Bitten", 8000.5);
        game.summon(ModEntities.FLICKERMITE, 8004.5, -60, 0.5);
        // The flicker event must appear within 100 ticks of the mob meeting its prey.
        assertTrue(eventWithin(ModEntities.FLICKERMITE, 105, 100));
    }
}
