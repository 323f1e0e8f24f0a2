// Stand-in for net.minecraft.world.InteractionResult (Minecraft): outcome of a use action. Not the real code.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, SUCCESS_NO_ITEM_USED, CONSUME, CONSUME_PARTIAL, PASS, FAIL;

    public static InteractionResult sidedSuccess(boolean clientSide) { return clientSide ? SUCCESS : CONSUME; }
}
