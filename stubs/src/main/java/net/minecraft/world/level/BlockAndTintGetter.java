// Stand-in for net.minecraft.world.level.BlockAndTintGetter (Minecraft): a block view renderers read (no lighting engine here). Not the real code.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
