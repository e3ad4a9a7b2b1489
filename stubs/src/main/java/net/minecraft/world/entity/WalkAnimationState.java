// Stand-in for Minecraft's WalkAnimationState: how fast and how far a body's legs swing.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed;
    private float position;

    public void update(float movement, float smoothing) {
        speed += (movement - speed) * smoothing;
        position += speed;
    }

    public float speed() {
        return speed;
    }

    public float position() {
        return position;
    }
}
