// Stand-in for net.minecraft.nbt.NbtUtils (Minecraft): NBT helpers for block positions and UUIDs. Not the real code.
package net.minecraft.nbt;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.core.BlockPos;

public final class NbtUtils {
    public static Tag writeBlockPos(BlockPos pos) { return new IntArrayTag(new int[]{pos.getX(), pos.getY(), pos.getZ()}); }

    public static Optional<BlockPos> readBlockPos(CompoundTag tag, String key) {
        int[] a = tag.getIntArray(key);
        return a.length == 3 ? Optional.of(new BlockPos(a[0], a[1], a[2])) : Optional.empty();
    }

    public static IntArrayTag createUUID(UUID u) {
        long m = u.getMostSignificantBits(), l = u.getLeastSignificantBits();
        return new IntArrayTag(new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    /**
     * A missing (null) tag throws IllegalArgumentException here; Minecraft's version reads the
     * tag's type first, so null throws NullPointerException.
     */
    public static UUID loadUUID(Tag tag) {
        if (!(tag instanceof IntArrayTag t) || t.size() != 4) throw new IllegalArgumentException("Expected UUID-Tag to be of type IntArrayTag with length 4, but found " + tag);
        int[] a = t.getAsIntArray();
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }
}
