// Stand-in for net.minecraft.core.component.DataComponentType (Minecraft): a typed item/block-entity data component with its codecs. Not the real code.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public interface DataComponentType<T> {
    /** Null for transient (never saved) components. */
    Codec<T> codec();
    static <T> Builder<T> builder() { return new Builder<>(); }
    default boolean isTransient() { return codec() == null; }

    default Codec<T> codecOrThrow() {
        if (codec() == null) throw new IllegalStateException(this + " is not a persistent component");
        return codec();
    }

    class Builder<T> {
        private Codec<T> codec;

        public Builder<T> persistent(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        /** Nothing is sent over a network in the stand-in host, so the stream codec is not kept. */
        public Builder<T> networkSynchronized(StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
            return this;
        }

        public DataComponentType<T> build() {
            Codec<T> c = codec;
            return new DataComponentType<>() {
                public Codec<T> codec() { return c; }
                @Override public String toString() { return String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this)); }
            };
        }
    }
}
