/*
 * Runs the mod's client side on a game booted with a client, and reads what each frame records:
 * text, post effect, fov, fills, camera yaw, drawn entities and vertex counts per render type. The
 * eight cases share one static player and run in their given order, so whatever one leaves behind,
 * such as a held item, a curse or a recorded path, is where the next begins. Gearworks visits are
 * switched off at boot and no case switches them back on; the only scene comes from an explicit
 * summon.
 */
package com.lanribex.chronocraft.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanribex.chronocraft.Chronocraft;
import com.lanribex.chronocraft.ModParticles;
import com.lanribex.chronocraft.boss.Gearworks;
import com.lanribex.chronocraft.boss.UnmadeArena;
import com.lanribex.chronocraft.curse.Curse;
import com.lanribex.chronocraft.entity.ModEntities;
import com.lanribex.chronocraft.entity.UnmadeHour;
import com.lanribex.chronocraft.entity.Unwound;
import com.lanribex.chronocraft.item.ModItems;
import com.lanribex.chronocraft.network.RewindPathPayload;
import com.lanribex.chronocraft.network.TimeFxPayload;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.Frame;
import standin.Game;
import standin.Launcher;

/** The client's jobs, through the Fabric client start; they share one player, so they run in order. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ClientJobsTest {

    private static Game game;
    private static ServerPlayer player;
    private static Minecraft mc;

    @BeforeAll
    static void boot() {
        game = Launcher.start("fabric", true);
        Gearworks.naturalVisits = false;
        player = game.player;
        mc = game.client.minecraft;
    }

    private static void hold(Item item) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
    }

    /** Ticks until a frame passes the check, at most the given ticks. */
    private static boolean frameWithin(int ticks, Predicate<Frame> check) {
        // Each tick is followed by a check of the new frame, so true means some frame in the
        // window passed even if a later one wouldn't; a window of 0 returns false.
        for (int i = 0; i < ticks; i++) {
            game.tick(1);
            if (check.test(game.client.frame)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Substring match, so a check for "1" also passes on any text that merely contains a 1.
     */
    private static boolean shows(Frame f, String text) {
        return f.text.stream().anyMatch(t -> t.contains(text));
    }

    @Test
    @Order(1)
    void theFieldGuideOpensTheChronicleAndPagesForward() {
        hold(ModItems.FIELD_GUIDE);
        game.use(player, InteractionHand.MAIN_HAND);
        game.tick(1);
        ChronicleScreen guide = assertInstanceOf(ChronicleScreen.class, mc.screen);
        // The first spread shows 1 and no 2. Key 262 is the GLFW right arrow; it must turn to the
        // next spread and start the page-turn sound.
        assertTrue(shows(game.client.frame, "1") && !shows(game.client.frame, "2"));
        guide.keyPressed(262, 0, 0);
        game.tick(1);
        assertTrue(shows(game.client.frame, "2"), "the next spread shows " + game.client.frame.text);
        assertTrue(mc.getSoundManager().engine().started().contains(SoundEvents.BOOK_PAGE_TURN.getLocation()));
        // The screen is closed so later cases don't run with the book open.
        mc.setScreen(null);
    }

    @Test
    @Order(2)
    void aRewindShowsItsCaptionAndEffectAndTheLocalPlayerFollowsThePath() {
        hold(ModItems.REWIND_WATCH);
        // After 20 ticks holding the watch, 30 steps of 0.3 along z, one per tick, lay a 9-block
        // trail for the rewind to follow.
        game.tick(20);
        Vec3 stood = player.position();
        for (int i = 1; i <= 30; i++) {
            player.teleportTo(stood.x, stood.y, stood.z + i * 0.3);
            game.tick(1);
        }
        game.use(player, InteractionHand.MAIN_HAND);
        // Within 5 ticks of use the caption and the rewind post shader must both be on screen.
        assertTrue(frameWithin(5, f -> shows(f, "\u25C0\u25C0 REWIND")
                && "chronocraft:shaders/post/rewind.json".equals(f.postEffect)));
        RewindPathPayload path = game.received(player, RewindPathPayload.class).get(0);
        // For a path of two or more points sample is 1, so one tick later the client's player must
        // be exactly at path point 2; the client steps along the path it was sent.
        int sample = Math.min(path.size() - 1, 1);
        game.tick(1);
        assertEquals(new Vec3(path.xs()[sample + 1], path.ys()[sample + 1], path.zs()[sample + 1]), mc.player.position());
        // Up to 200 more ticks are allowed for the shader to be cleared when the rewind ends.
        assertTrue(frameWithin(200, f -> f.postEffect == null), "the effect is cleared at the end");
    }

    @Test
    @Order(3)
    void aStasisChargesPausesBendsSoundAndCameraThenPlays() {
        // An always-playing loop of a vanilla sound serves as a sound from outside the mod, whose
        // pitch the stasis must bend.
        LoopSound music = new LoopSound(SoundEvents.BOOK_PAGE_TURN, 1.0F, () -> true);
        mc.getSoundManager().play(music);
        // A one-slot array lets the lambdas below hand the channel's pitch out.
        float[] pitch = new float[1];
        hold(ModItems.STASIS_HOURGLASS);
        game.use(player, InteractionHand.MAIN_HAND);
        // 70 is taken as the resting fov. The charge must narrow below it and darken the edges;
        // the pause must then turn the camera yaw away from the player's and push the fov above
        // 70.
        assertTrue(frameWithin(3, f -> f.fov < 70 && f.fills > 0), "the charge pulls the fov in and darkens the edges");
        assertTrue(frameWithin(10, f -> shows(f, "\u275A\u275A PAUSE") && shows(f, "0:0")
                && f.cameraYaw != mc.player.getYRot() && f.fov > 70), "the pause shakes the camera and punches the fov");
        assertTrue(frameWithin(20, f -> {
            mc.getSoundManager().engine().channel(music).execute(c -> pitch[0] = c.pitch());
            return pitch[0] < 1.0F;
        }), "a sound outside the mod is slowed");
        // The play caption must come within 250 ticks; 40 further ticks must bring the loop's
        // pitch back to exactly 1.0.
        assertTrue(frameWithin(250, f -> shows(f, "\u25B6 PLAY")));
        game.tick(40);
        mc.getSoundManager().engine().channel(music).execute(c -> pitch[0] = c.pitch());
        assertEquals(1.0F, pitch[0], "its pitch is put back");
    }

    @Test
    @Order(4)
    void theCurseMeterAndTheBossBarShowAndTheBarHidesAfterTheFight() {
        // Fifty points of curse must read as Fractured on the meter within two ticks.
        Curse.add(player, 50);
        assertTrue(frameWithin(2, f -> shows(f, "Fractured")));
        hold(ModItems.UNMADE_HOURGLASS);
        game.use(player, InteractionHand.MAIN_HAND);
        assertTrue(frameWithin(5, f -> shows(f, "The Unmade Hour")), "the boss bar shows");
        // Killing the boss ends the fight. The bar must hide within 100 ticks, and the client's
        // level must match the home level's dimension within 300.
        game.server.getLevel(UnmadeArena.DIMENSION).getEntitiesOfClass(UnmadeHour.class,
                player.getBoundingBox().inflate(40)).get(0).kill();
        assertTrue(frameWithin(100, f -> !shows(f, "The Unmade Hour")), "the bar hides after the win");
        assertTrue(frameWithin(300, f -> mc.level.dimension().equals(game.level.dimension())), "home again");
    }

    @Test
    @Order(5)
    void everyMobIsDrawnThroughItsRendererAndAnUnwoundsLateMinutesArrive() {
        List<EntityType<?>> kinds = List.of(ModEntities.FLICKERMITE, ModEntities.STUTTERLING, ModEntities.TICKHOUND,
                ModEntities.SANDWRAITH, ModEntities.UNWOUND, ModEntities.REWOUND, ModEntities.PARADOX_TWIN,
                ModEntities.STILLBORN_TITAN, ModEntities.UNMADE_HOUR, ModEntities.UNMADE_SHARD, ModEntities.CLOCKMAKER,
                ModEntities.CLOCKMAKER_ECHO, ModEntities.VERGE, ModEntities.PENDULUM);
        // Fourteen kinds are set 6 blocks apart in a row, from 40 blocks to one side of the player
        // to 38 on the other, all 30 ahead in z; two ticks later every one must appear in the
        // frame's drawn list.
        for (int i = 0; i < kinds.size(); i++) {
            game.summon(kinds.get(i), player.getX() - 40 + i * 6, -60, player.getZ() + 30);
        }
        game.tick(2);
        for (EntityType<?> kind : kinds) {
            assertTrue(game.client.frame.drawn.contains(EntityType.getKey(kind)), "drawn: " + EntityType.getKey(kind));
        }
        assertTrue(game.client.frame.vertices.getOrDefault("entity_cutout_no_cull", 0) > 0);
        assertTrue(game.client.frame.vertices.getOrDefault("eyes", 0) > 0, "the glow layers draw too");

        Unwound server = game.summon(ModEntities.UNWOUND, player.getX() + 8, -60, player.getZ() - 12);
        // Each pass sets yaw to atan2(-dx, dz) in degrees, facing the Unwound on even passes and
        // facing away on odd ones. For the summon spot dx 8, dz -12, that is about -146 degrees.
        // It runs up to 20 passes of 2 ticks, or until 9 minutes.
        for (int i = 0; i < 20 && server.minutes() < 9; i++) {
            double dx = server.getX() - player.getX();
            double dz = server.getZ() - player.getZ();
            player.setYRot((float) Math.toDegrees(Math.atan2(-dx, dz)) + (i % 2 == 0 ? 0 : 180));
            player.setXRot(0);
            game.tick(2);
        }
        assertTrue(server.minutes() > 7, "minutes " + server.minutes());
        // The client's copy, found in the server entity's box grown by 1, must carry the same
        // minute count, so the value reaches the client.
        Unwound copy = mc.level.getEntitiesOfClass(Unwound.class, server.getBoundingBox().inflate(1)).get(0);
        assertEquals(server.minutes(), copy.minutes());
    }

    @Test
    @Order(6)
    void aModParticleIsMadeThroughItsProviderAndTheArmourIsDrawnOnItsWearer() {
        // Three gold motes are sent one block above the player's feet; a tick later at least three
        // ChronoParticle instances must be in the client's particle engine.
        game.level.sendParticles(ModParticles.MOTE_GOLD, player.getX(), player.getY() + 1, player.getZ(), 3, 0, 0, 0, 0);
        game.tick(1);
        assertTrue(mc.particleEngine.particles().stream().filter(ChronoParticle.class::isInstance).count() >= 3);

        // Helmet and leggings go on, and the armour render type must receive vertices on the next
        // frame.
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.TIME_MASTER_HELMET));
        player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.TIME_MASTER_LEGGINGS));
        game.tick(1);
        assertTrue(game.client.frame.vertices.getOrDefault("armor_cutout_no_cull", 0) > 0);
    }

    @Test
    @Order(7)
    void aVergeSceneOpensTheDialogueWhichTypesAndAdvances() {
        // The scene is summoned directly, since visits are off; after 4 ticks the dialogue must be
        // open and its first line only partly typed.
        Gearworks.summon(player, 1);
        game.tick(4);
        assertInstanceOf(DialogueScreen.class, mc.screen);
        assertTrue(shows(game.client.frame, "* You"), "typing " + game.client.frame.text);
        assertFalse(shows(game.client.frame, "bending time."), "not yet fully typed");
        // Two clicks and then 40 ticks must bring up the scene's next line.
        mc.screen.mouseClicked(0, 0, 0);
        mc.screen.mouseClicked(0, 0, 0);
        game.tick(40);
        assertTrue(shows(game.client.frame, "* Every bend"), "the next line " + game.client.frame.text);
    }

    @Test
    @Order(8)
    void disconnectingClearsTheClientsTimeEffects() {
        // A 40-tick rewind effect is sent straight through the platform; disconnecting while it
        // runs must clear both the renderer's post effect and TimeFxClient's view.
        Chronocraft.platform().sendTimeFx(player, new TimeFxPayload(TimeFxPayload.REWIND, 40, player.position(), 8));
        assertTrue(frameWithin(3, f -> f.postEffect != null), "a rewind runs");
        game.client.disconnect();
        assertNull(mc.gameRenderer.currentEffect());
        assertNull(TimeFxClient.view());
    }
}
