// Stand-in for Minecraft's ClientLevel (client): the client copy of a server level, fed by block and block-entity updates. Not the real code.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    public final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        super(server.dimension(), true);
        this.server = server;
    }

    @Override
    public RecipeManager getRecipeManager() { return server.getRecipeManager(); }

    @Override
    public RegistryAccess registryAccess() { return server.registryAccess(); }

    @Override
    public long getGameTime() { return server.getGameTime(); }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    /**
     * What the server sends for a changed block: the state (which makes or drops the client block entity), then
     * the block entity's update packet for the client copy's onDataPacket.
     */
    public void handleBlockUpdate(BlockPos pos) {
        BlockState state = server.getBlockState(pos);
        if (getBlockState(pos) != state) setBlock(pos, state, Block.UPDATE_ALL);
        BlockEntity source = server.getBlockEntity(pos), copy = getBlockEntity(pos);
        if (source != null && copy != null && copy.getType() == source.getType()
                && source.getUpdatePacket() instanceof ClientboundBlockEntityDataPacket packet) {
            copy.onDataPacket(null, packet, registryAccess());
        }
    }
}
