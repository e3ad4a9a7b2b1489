// Stand-in for Minecraft's Axis: rotations about the x, y and z axes.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    Axis XP = degrees -> new Quaternionf().rotationX(degrees * (float) (Math.PI / 180));
    Axis YP = degrees -> new Quaternionf().rotationY(degrees * (float) (Math.PI / 180));
    Axis ZP = degrees -> new Quaternionf().rotationZ(degrees * (float) (Math.PI / 180));

    /**
     * Degrees only; Minecraft's Axis also rotates by radians.
     */
    Quaternionf rotationDegrees(float degrees);
}
