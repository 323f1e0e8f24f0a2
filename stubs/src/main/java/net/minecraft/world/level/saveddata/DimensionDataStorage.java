// Stand-in for net.minecraft.world.level.saveddata.DimensionDataStorage (Minecraft): named saved data of a level; save() writes dirty data as {data: ...} into an in-memory "disk" that later loads read. Not the real code.
package net.minecraft.world.level.saveddata;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> disk;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(Map<String, CompoundTag> disk, HolderLookup.Provider registries) {
        this.disk = disk;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> disk.containsKey(n)
                ? factory.deserializer().apply(disk.get(n).getCompound("data"), registries) : factory.constructor().get());
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            CompoundTag file = new CompoundTag();
            file.put("data", data.save(new CompoundTag(), registries));
            disk.put(name, file);
            data.setDirty(false);
        });
    }

    /** Stand-in: the saved tags by name, as the data files would hold them. */
    public Map<String, CompoundTag> disk() { return disk; }

    /** Stand-in: forgets loaded data, as a restart would; the next computeIfAbsent reads the disk. */
    public void clearCache() { cache.clear(); }
}
