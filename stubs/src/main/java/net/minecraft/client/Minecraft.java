// Stand-in for Minecraft's Minecraft: the client: its player, level, renderer, sounds, particles, GUI and screen.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.Entity;

public class Minecraft {
    /** The GUI size of an 854 by 480 window at GUI scale 2. */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;

    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    public final GameRenderer gameRenderer;
    public final ParticleEngine particleEngine = new ParticleEngine();
    private final SoundManager soundManager = new SoundManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityModelSet entityModels = new EntityModelSet();
    /** Frames are drawn at the end of each tick, so the partial tick is 0. */
    private final DeltaTracker timer = runsNormally -> 0.0F;

    public Minecraft() {
        instance = this;
        this.gameRenderer = new GameRenderer(this);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    /** Opens the screen at the GUI size, or closes the open one with null. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            // The old screen gets no removed() call here, unlike Minecraft.
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    public DeltaTracker getTimer() {
        return timer;
    }

    public Entity getCameraEntity() {
        // Always the player here, while in Minecraft it can be a spectated entity.
        return player;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }
}
