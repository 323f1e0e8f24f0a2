// Stand-in for net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket (Minecraft): a block entity's update tag sent to clients. Not the real code.
package net.minecraft.network.protocol.game;

import java.util.function.BiFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * As a record it has a public constructor and value equality; Minecraft's packet class has
 * neither.
 */
public record ClientboundBlockEntityDataPacket(BlockPos getPos, BlockEntityType<?> getType, CompoundTag getTag) implements Packet<ClientGamePacketListener> {
    public static ClientboundBlockEntityDataPacket create(BlockEntity be) { return create(be, BlockEntity::getUpdateTag); }

    public static ClientboundBlockEntityDataPacket create(BlockEntity be, BiFunction<BlockEntity, RegistryAccess, CompoundTag> dataGetter) {
        return new ClientboundBlockEntityDataPacket(be.getBlockPos(), be.getType(), dataGetter.apply(be, be.getLevel().registryAccess()));
    }
}
