// Stand-in for net.neoforged.neoforge.registries.DeferredHolder (NeoForge): a holder for a registry entry that binds once the entry is registered. Not the real code.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private Holder<R> holder;

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) { return new DeferredHolder<>(key); }

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
        bind(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        bind(true);
        if (holder == null) throw new NullPointerException("Trying to access unbound value: " + key);
        return (T) holder.value();
    }

    @Override
    public R value() { return get(); }

    @SuppressWarnings("unchecked")
    protected final void bind(boolean throwOnMissingRegistry) {
        if (holder != null) return;
        Registry<R> registry = (Registry<R>) BuiltInRegistries.REGISTRY.get(key.registry());
        if (registry != null) holder = registry.getHolder(key).orElse(null);
        else if (throwOnMissingRegistry) throw new IllegalStateException("Registry not present for " + this + ": " + key.registry());
    }

    public ResourceLocation getId() { return key.location(); }

    @Override
    public boolean is(TagKey<R> tag) {
        bind(false);
        return holder != null && holder.is(tag);
    }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }

    @Override
    public Kind kind() { return Kind.REFERENCE; }

    @Override
    public boolean equals(Object obj) {
        return this == obj || obj instanceof Holder<?> h && h.kind() == Kind.REFERENCE && h.unwrapKey().map(key::equals).orElse(false);
    }

    @Override
    public int hashCode() { return key.hashCode(); }

    @Override
    public String toString() { return "DeferredHolder{" + key + "}"; }
}
