/*
 * Per-level saved data that maps each controller position to its reach box and, once formed, its
 * shell box. put and remove mark the data dirty only on a real change. Lookups answer which
 * controllers a block lies within reach of, and whether another formed shell overlaps. Entries are
 * saved as a list of compound tags with boxes as six-int arrays, and on load any entry with an
 * unreadable controller or reach is dropped.
 */
package com.vallevan.colossalapiary.shell;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.Nullable;

/**
 * Where every controller records its reach and the shell it formed.
 */
public class ApiaryRegistry extends SavedData {
    private static final String NAME = "colossalapiary_apiaries";

    /**
     * @param shell      the controller's shell, once formed
     */
    public record Entry(BlockPos controller, BoundingBox reach, @Nullable BoundingBox shell) {}

    private final Map<BlockPos, Entry> entries = new HashMap<>();

    public static ApiaryRegistry get(ServerLevel level) {
        // Creates an empty registry the first time it is asked for in a level, and otherwise
        // returns the loaded or cached one.
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(ApiaryRegistry::new, ApiaryRegistry::load, null), NAME);
    }

    public void put(Entry entry) {
        // Entry is a record, so equals compares controller, reach and shell: putting an identical
        // entry again leaves the data clean, while a new controller compares against null and
        // marks it dirty.
        Entry old = entries.put(entry.controller, entry);
        if (!entry.equals(old)) {
            setDirty();
        }
    }

    public void remove(BlockPos controller) {
        if (entries.remove(controller) != null) {
            setDirty();
        }
    }

    @Nullable
    public Entry get(BlockPos controller) {
        return entries.get(controller);
    }

    public Collection<Entry> all() {
        // This is the map's live values view, not a snapshot, so it reflects later puts and
        // removes.
        return entries.values();
    }

    /** The controllers whose reach holds this block. */
    public List<BlockPos> affectedBy(BlockPos pos) {
        // Scans every entry; a block inside several reaches yields each of those controllers, in
        // no set order.
        List<BlockPos> out = new ArrayList<>(1);
        for (Entry e : entries.values()) {
            if (e.reach.isInside(pos)) {
                out.add(e.controller);
            }
        }
        return out;
    }

    /** Another controller whose formed shell overlaps this one, if any. */
    @Nullable
    public BlockPos sharing(BlockPos self, BoundingBox shell) {
        for (Entry e : entries.values()) {
            // Entries without a formed shell are ignored, as is self; the first overlap found is
            // returned, in no set order.
            if (!e.controller.equals(self) && e.shell != null && e.shell.intersects(shell)) {
                return e.controller;
            }
        }
        return null;
    }

    private static ApiaryRegistry load(CompoundTag tag, HolderLookup.Provider registries) {
        ApiaryRegistry reg = new ApiaryRegistry();
        ListTag list = tag.getList("apiaries", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            // Entries missing a controller or a six-int reach are skipped, while a missing shell
            // just reads as null.
            BlockPos controller = NbtUtils.readBlockPos(t, "controller").orElse(null);
            BoundingBox reach = readBox(t, "reach");
            if (controller == null || reach == null) {
                continue;
            }
            reg.entries.put(controller, new Entry(controller, reach, readBox(t, "shell")));
        }
        return reg;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (Entry e : entries.values()) {
            CompoundTag t = new CompoundTag();
            t.put("controller", NbtUtils.writeBlockPos(e.controller));
            writeBox(t, "reach", e.reach);
            // A null shell writes no key, which readBox later reads back as null.
            writeBox(t, "shell", e.shell);
            list.add(t);
        }
        tag.put("apiaries", list);
        return tag;
    }

    public static void writeBox(CompoundTag tag, String key, @Nullable BoundingBox box) {
        if (box != null) {
            tag.putIntArray(key, new int[]{
                    box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(), box.maxZ()});
        }
    }

    @Nullable
    public static BoundingBox readBox(CompoundTag tag, String key) {
        // Any array other than exactly six ints, including the empty one returned for a missing
        // key, gives null.
        int[] a = tag.getIntArray(key);
        return a.length == 6 ? new BoundingBox(a[0], a[1], a[2], a[3], a[4], a[5]) : null;
    }

}
