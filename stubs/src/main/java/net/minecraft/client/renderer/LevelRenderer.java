// Stand-in for Minecraft's LevelRenderer (client): packed light at a position. Not the real code.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

public class LevelRenderer {
    public static int getLightColor(BlockAndTintGetter level, BlockPos pos) { return 15 << 20; }
}
