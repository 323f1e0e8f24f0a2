// Stand-in for net.minecraft.network.codec.ByteBufCodecs (Minecraft): the basic buffer codecs used here. Not the real code.
package net.minecraft.network.codec;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);
    StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = StreamCodec.of(FriendlyByteBuf::writeNbt, FriendlyByteBuf::readNbt);

    /** A DFU codec sent as NBT (wrapped in a compound), with the buffer's registries in the ops. */
    static <T> StreamCodec<RegistryFriendlyByteBuf, T> fromCodecWithRegistries(Codec<T> codec) {
        return new StreamCodec<>() {
            public T decode(RegistryFriendlyByteBuf buf) {
                return codec.parse(buf.registryAccess().createSerializationContext(NbtOps.INSTANCE), COMPOUND_TAG.decode(buf).get("")).getOrThrow();
            }

            public void encode(RegistryFriendlyByteBuf buf, T value) {
                CompoundTag wrap = new CompoundTag();
                wrap.put("", codec.encodeStart(buf.registryAccess().createSerializationContext(NbtOps.INSTANCE), value).getOrThrow());
                COMPOUND_TAG.encode(buf, wrap);
            }
        };
    }
}
