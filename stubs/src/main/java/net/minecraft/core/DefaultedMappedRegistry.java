// Stand-in for net.minecraft.core.DefaultedMappedRegistry (Minecraft): a MappedRegistry whose unknown ids give the default entry. Not the real code.
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DefaultedMappedRegistry<T> extends MappedRegistry<T> {
    private final ResourceLocation defaultKey;

    /**
     * hasIntrusiveHolders and lifecycle are ignored here; Minecraft uses the flag to let values
     * create their own holders.
     */
    public DefaultedMappedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle, boolean hasIntrusiveHolders) {
        super(key, lifecycle);
        this.defaultKey = ResourceLocation.parse(defaultKey);
    }

    @Override public ResourceLocation getKey(T value) { return getResourceKey(value).map(ResourceKey::location).orElse(defaultKey); }
    @Override public T get(ResourceLocation id) { return containsKey(id) ? super.get(id) : super.get(defaultKey); }
    @Override public Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(containsKey(id) ? super.get(id) : null); }
}
