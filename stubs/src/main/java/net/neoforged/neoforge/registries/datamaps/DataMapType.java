// Stand-in for net.neoforged.neoforge.registries.datamaps.DataMapType (NeoForge): a kind of per-entry data attached to a registry, loaded from data_maps JSON. Not the real code.
package net.neoforged.neoforge.registries.datamaps;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record DataMapType<R, T>(ResourceKey<Registry<R>> registryKey, ResourceLocation id, Codec<T> codec, Codec<T> networkCodec, boolean mandatorySync) {
    public static <T, R> Builder<T, R> builder(ResourceLocation id, ResourceKey<Registry<R>> registry, Codec<T> codec) {
        return new Builder<>(registry, id, codec);
    }

    public static class Builder<T, R> {
        private final ResourceKey<Registry<R>> registryKey;
        private final ResourceLocation id;
        private final Codec<T> codec;
        private Codec<T> networkCodec;
        private boolean mandatorySync;

        Builder(ResourceKey<Registry<R>> registryKey, ResourceLocation id, Codec<T> codec) {
            this.registryKey = registryKey;
            this.id = id;
            this.codec = codec;
        }

        /** Sends the values to clients with {@code networkCodec}; {@code mandatory} refuses clients without the map. */
        public Builder<T, R> synced(Codec<T> networkCodec, boolean mandatory) {
            this.networkCodec = networkCodec;
            this.mandatorySync = mandatory;
            return this;
        }

        public DataMapType<R, T> build() { return new DataMapType<>(registryKey, id, codec, networkCodec, mandatorySync); }
    }
}
