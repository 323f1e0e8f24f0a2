// Stand-in for net.minecraft.resources.ResourceLocation (Minecraft): a namespaced id "namespace:path". Not the real code.
package net.minecraft.resources;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.ResourceLocationException;

public final class ResourceLocation implements Comparable<ResourceLocation> {
    public static final Codec<ResourceLocation> CODEC = Codec.STRING.comapFlatMap(ResourceLocation::read, ResourceLocation::toString);
    public static final String DEFAULT_NAMESPACE = "minecraft";
    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        if (!namespace.matches("[a-z0-9_.-]*")) throw new ResourceLocationException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        if (!path.matches("[a-z0-9/._-]*")) throw new ResourceLocationException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) { return new ResourceLocation(namespace, path); }
    public static ResourceLocation withDefaultNamespace(String path) { return new ResourceLocation(DEFAULT_NAMESPACE, path); }
    public String getPath() { return path; }
    public String getNamespace() { return namespace; }
    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return this == o || o instanceof ResourceLocation r && namespace.equals(r.namespace) && path.equals(r.path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    public int compareTo(ResourceLocation o) { return path.equals(o.path) ? namespace.compareTo(o.namespace) : path.compareTo(o.path); }

    /** "ns:path", or "path" in the minecraft namespace. */
    public static ResourceLocation parse(String location) {
        int i = location.indexOf(':');
        return i < 0 ? withDefaultNamespace(location) : new ResourceLocation(i == 0 ? DEFAULT_NAMESPACE : location.substring(0, i), location.substring(i + 1));
    }

    public static ResourceLocation tryParse(String location) {
        try {
            return location == null ? null : parse(location);
        } catch (ResourceLocationException e) { return null; }
    }

    public static DataResult<ResourceLocation> read(String location) {
        try {
            return DataResult.success(parse(location));
        } catch (ResourceLocationException e) { return DataResult.error(() -> "Not a valid resource location: " + location + " " + e.getMessage()); }
    }

    public static ResourceLocation read(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && (reader.peek() == ':' || String.valueOf(reader.peek()).matches("[a-z0-9/._-]"))) reader.skip();
        ResourceLocation id = tryParse(reader.getString().substring(start, reader.getCursor()));
        if (id != null) return id;
        reader.setCursor(start);
        throw CommandSyntaxException.error(reader, "Invalid ID");
    }
}
