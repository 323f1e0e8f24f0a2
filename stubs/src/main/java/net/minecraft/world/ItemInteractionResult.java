// Stand-in for net.minecraft.world.ItemInteractionResult (Minecraft): outcome of using an item on a block. Not the real code.
package net.minecraft.world;

public enum ItemInteractionResult {
    SUCCESS, CONSUME, CONSUME_PARTIAL, PASS_TO_DEFAULT_BLOCK_INTERACTION, SKIP_DEFAULT_BLOCK_INTERACTION, FAIL
}
