// Stand-in for net.minecraft.core.HolderSet (Minecraft): a list of holders; Named is a tag's contents. Not the real code.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    Stream<Holder<T>> stream();
    int size();
    boolean contains(Holder<T> holder);

    class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        private List<Holder<T>> contents = List.of();
        public Named(TagKey<T> key) { this.key = key; }
        public TagKey<T> key() { return key; }
        public void bind(List<Holder<T>> contents) { this.contents = List.copyOf(contents); }
        public Stream<Holder<T>> stream() { return contents.stream(); }
        public int size() { return contents.size(); }
        public Iterator<Holder<T>> iterator() { return contents.iterator(); }
        public boolean contains(Holder<T> holder) { return holder.is(key); }
        @Override public String toString() { return "NamedSet(" + key + ")" + contents; }
    }
}
