package com.vallevan.colossalapiary.storage;

import net.minecraft.world.item.ItemStack;

/** Identifies an item by type plus components, ignoring the count. */
public record ItemKey(ItemStack stack) {
    /**
     * Count normalised to 1 so keys for the same item match whatever count they came from.
     */
    public static ItemKey of(ItemStack stack) {
        return new ItemKey(stack.copyWithCount(1));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemKey k && ItemStack.isSameItemSameComponents(stack, k.stack);
    }

    @Override
    public int hashCode() {
        // Ignores the count, matching equals.
        return ItemStack.hashItemAndComponents(stack);
    }
}
