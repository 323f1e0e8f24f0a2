// Stand-in for net.minecraft.core.Holder (Minecraft): a registry entry reference (key, value, tags) or a direct value. Not the real code.
package net.minecraft.core;

import com.mojang.datafixers.util.Either;
import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.common.extensions.IHolderExtension;

public interface Holder<T> extends IHolderExtension<T> {
    T value();
    boolean isBound();
    boolean is(ResourceLocation location);
    boolean is(ResourceKey<T> key);
    boolean is(Predicate<ResourceKey<T>> predicate);
    boolean is(TagKey<T> tag);
    Stream<TagKey<T>> tags();
    Either<ResourceKey<T>, T> unwrap();
    Optional<ResourceKey<T>> unwrapKey();
    Kind kind();
    static <T> Holder<T> direct(T value) { return new Direct<>(value); }
    enum Kind { REFERENCE, DIRECT }

    record Direct<T>(T value) implements Holder<T> {
        public boolean isBound() { return true; }
        public boolean is(ResourceLocation location) { return false; }
        public boolean is(ResourceKey<T> key) { return false; }
        public boolean is(Predicate<ResourceKey<T>> predicate) { return false; }
        public boolean is(TagKey<T> tag) { return false; }
        public Stream<TagKey<T>> tags() { return Stream.empty(); }
        public Either<ResourceKey<T>, T> unwrap() { return Either.right(value); }
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
        public Kind kind() { return Kind.DIRECT; }
    }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        private Set<TagKey<T>> tags = Set.of();

        protected Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() { return key; }
        public T value() { return value; }
        public boolean isBound() { return true; }
        public boolean is(ResourceLocation location) { return key.location().equals(location); }
        public boolean is(ResourceKey<T> key) { return this.key == key; }
        public boolean is(TagKey<T> tag) { return tags.contains(tag); }
        public boolean is(Predicate<ResourceKey<T>> predicate) { return predicate.test(key); }
        public Either<ResourceKey<T>, T> unwrap() { return Either.left(key); }
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }
        public Kind kind() { return Kind.REFERENCE; }
        public Stream<TagKey<T>> tags() { return tags.stream(); }
        public void bindTags(Collection<TagKey<T>> tags) { this.tags = Set.copyOf(tags); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
