// Stand-in for net.minecraft.core.Holder (Minecraft): a registry entry reference (key, value, tags) or a direct value. Not the real code.
package net.minecraft.core;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.common.extensions.IHolderExtension;

public interface Holder<T> extends IHolderExtension<T> {
    T value();
    boolean is(TagKey<T> tag);
    Optional<ResourceKey<T>> unwrapKey();
    Kind kind();
    static <T> Holder<T> direct(T value) { return new Direct<>(value); }
    enum Kind { REFERENCE, DIRECT }

    record Direct<T>(T value) implements Holder<T> {
        public boolean is(TagKey<T> tag) { return false; }
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
        public Kind kind() { return Kind.DIRECT; }
    }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        /**
         * Starts empty, so is() answers false before bindTags; Minecraft's Reference throws
         * IllegalStateException when tags were never bound.
         */
        private Set<TagKey<T>> tags = Set.of();

        protected Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() { return key; }
        public T value() { return value; }
        public boolean is(TagKey<T> tag) { return tags.contains(tag); }
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }
        public Kind kind() { return Kind.REFERENCE; }
        public void bindTags(Collection<TagKey<T>> tags) { this.tags = Set.copyOf(tags); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
