// Stand-in for Blaze3D's PoseStack (Minecraft client): a stack of JOML matrices. Not the real code.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poseStack = new ArrayDeque<>(java.util.List.of(new Pose(new Matrix4f(), new Matrix3f())));

    public void translate(double x, double y, double z) { translate((float) x, (float) y, (float) z); }

    public void translate(float x, float y, float z) { last().pose.translate(x, y, z); }

    public void scale(float x, float y, float z) {
        Pose p = last();
        p.pose.scale(x, y, z);
        if (Math.abs(x) == Math.abs(y) && Math.abs(y) == Math.abs(z)) {
            if (x < 0 || y < 0 || z < 0) p.normal.scale(Math.signum(x), Math.signum(y), Math.signum(z));
        } else {
            // Minecraft also marks the pose's normals untrusted at this point; this stub's Pose
            // keeps no such flag.
            p.normal.scale(1F / x, 1F / y, 1F / z);
        }
    }

    public void mulPose(Quaternionf rotation) {
        last().pose.rotate(rotation);
        last().normal.rotate(rotation);
    }

    public void pushPose() { poseStack.addLast(new Pose(new Matrix4f(last().pose), new Matrix3f(last().normal))); }

    public void popPose() { poseStack.removeLast(); }

    public Pose last() { return poseStack.getLast(); }

    public record Pose(Matrix4f pose, Matrix3f normal) {}
}
