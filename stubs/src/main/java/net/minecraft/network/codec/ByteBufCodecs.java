// Stand-in for net.minecraft.network.codec.ByteBufCodecs (Minecraft): the basic buffer codecs used here, typed on the stand-in FriendlyByteBuf. Not the real code.
package net.minecraft.network.codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

public interface ByteBufCodecs {
    StreamCodec<FriendlyByteBuf, CompoundTag> COMPOUND_TAG = StreamCodec.of(FriendlyByteBuf::writeNbt, FriendlyByteBuf::readNbt);
}
