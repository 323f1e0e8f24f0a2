// Stand-in for net.minecraft.core.HolderSet (Minecraft): a list of holders; Named is a tag's contents. Not the real code.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        private List<Holder<T>> contents = List.of();
        public Named(TagKey<T> key) { this.key = key; }
        public void bind(List<Holder<T>> contents) { this.contents = List.copyOf(contents); }
        public Iterator<Holder<T>> iterator() { return contents.iterator(); }
        @Override public String toString() { return "NamedSet(" + key + ")" + contents; }
    }
}
