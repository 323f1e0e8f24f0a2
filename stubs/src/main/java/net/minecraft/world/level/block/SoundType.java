// Stand-in for net.minecraft.world.level.block.SoundType (Minecraft): a block's sound set (no audio here, so just a named constant). Not the real code.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType WOOD = new SoundType(), STONE = new SoundType(), METAL = new SoundType(), GLASS = new SoundType(),
            NETHERITE_BLOCK = new SoundType();
}
