// Stand-in for net.minecraft.world.item.component.CustomData (Minecraft): an immutable compound tag component. Not the real code.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public final class CustomData {
    public static final Codec<CustomData> CODEC = CompoundTag.CODEC.xmap(CustomData::new, d -> d.tag);
    public static final StreamCodec<? super RegistryFriendlyByteBuf, CustomData> STREAM_CODEC =
            ByteBufCodecs.COMPOUND_TAG.map(CustomData::new, d -> d.tag);
    private final CompoundTag tag;

    private CustomData(CompoundTag tag) { this.tag = tag; }

    public static CustomData of(CompoundTag tag) { return new CustomData(tag.copy()); }

    public CompoundTag copyTag() { return tag.copy(); }

    @Override public boolean equals(Object o) { return o == this || o instanceof CustomData d && tag.equals(d.tag); }
    @Override public int hashCode() { return tag.hashCode(); }
    @Override public String toString() { return tag.toString(); }
}
