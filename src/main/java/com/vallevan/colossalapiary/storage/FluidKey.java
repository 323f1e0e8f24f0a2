package com.vallevan.colossalapiary.storage;

import net.neoforged.neoforge.fluids.FluidStack;

/** Identifies a fluid by type plus components, ignoring the amount. */
public record FluidKey(FluidStack stack) {
    /**
     * Amount normalised to 1 so keys for the same fluid match whatever amount they came from.
     */
    public static FluidKey of(FluidStack stack) {
        return new FluidKey(stack.copyWithAmount(1));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FluidKey k && FluidStack.isSameFluidSameComponents(stack, k.stack);
    }

    @Override
    public int hashCode() {
        // Ignores the amount, matching equals.
        return FluidStack.hashFluidAndComponents(stack);
    }
}
