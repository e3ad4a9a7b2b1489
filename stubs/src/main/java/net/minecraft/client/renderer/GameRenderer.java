// Stand-in for Minecraft's GameRenderer: the camera, the post effect and the field of view.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public class GameRenderer {
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private PostChain postEffect;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Camera getMainCamera() {
        return mainCamera;
    }

    public PostChain currentEffect() {
        return postEffect;
    }

    public void shutdownEffect() {
        postEffect = null;
    }

    private void loadEffect(ResourceLocation id) {
        postEffect = new PostChain(id.toString());
    }

    /** The fov setting, in degrees. */
    private double getFov(Camera camera, float partialTick, boolean useFovSetting) {
        // Only the bare setting; Minecraft also scales it by the speed-based fov modifier.
        return useFovSetting ? minecraft.options.fov().get() : 70.0;
    }

    /** Sets up the camera for the frame and answers the fov the world is drawn with. */
    public double setupFrame(float partialTick) {
        mainCamera.setup(minecraft.level, minecraft.getCameraEntity(), false, false, partialTick);
        return getFov(mainCamera, partialTick, true);
    }
}
