// Stand-in for Minecraft's OverlayTexture (client): packed overlay. Not the real code.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int NO_OVERLAY = 10 << 16;
}
