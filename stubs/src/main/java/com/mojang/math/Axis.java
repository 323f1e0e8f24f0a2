// Stand-in for Minecraft's Axis (com.mojang.math): axis rotations as JOML quaternions. Not the real code.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    Axis YP = f -> new Quaternionf().rotationY(f);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) { return rotation(degrees * (float) (Math.PI / 180.0)); }
}
