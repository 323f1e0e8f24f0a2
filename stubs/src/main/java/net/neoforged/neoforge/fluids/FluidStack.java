// Stand-in for net.neoforged.neoforge.fluids.FluidStack (NeoForge): an amount (mB) of a fluid with data components. Not the real code.
package net.neoforged.neoforge.fluids;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(Fluids.EMPTY, 0, DataComponentPatch.EMPTY);

    /** {id, amount, components?}, as NeoForge writes it. */
    public static final Codec<FluidStack> CODEC = RecordCodecBuilder.create(i -> i.group(
            BuiltInRegistries.FLUID.byNameCodec().fieldOf("id").forGetter(FluidStack::getFluid),
            Codec.INT.fieldOf("amount").forGetter(FluidStack::getAmount),
            DataComponentPatch.CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY).forGetter(f -> f.components)
    ).apply(i, FluidStack::new));

    private final Fluid fluid;
    private int amount;
    private final DataComponentPatch components;

    public FluidStack(Fluid fluid, int amount) { this(fluid, amount, DataComponentPatch.EMPTY); }

    public FluidStack(Fluid fluid, int amount, DataComponentPatch patch) {
        this.fluid = fluid;
        this.amount = amount;
        this.components = patch;
    }

    /**
     * The stub's codec takes any amount and any fluid, so a saved amount of 0 decodes to a fresh
     * stack rather than EMPTY; NeoForge's codec requires a positive amount and a non-empty fluid.
     */
    public static FluidStack parseOptional(HolderLookup.Provider lookup, CompoundTag tag) {
        return tag.isEmpty() ? EMPTY : CODEC.parse(lookup.createSerializationContext(NbtOps.INSTANCE), tag).result().orElse(EMPTY);
    }

    public Tag save(HolderLookup.Provider lookup) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty FluidStack");
        return CODEC.encodeStart(lookup.createSerializationContext(NbtOps.INSTANCE), this).getOrThrow();
    }

    public static boolean isSameFluidSameComponents(FluidStack first, FluidStack second) {
        if (first.isEmpty() || second.isEmpty()) return first.isEmpty() && second.isEmpty();
        return first.fluid == second.fluid && first.components.equals(second.components);
    }

    public static int hashFluidAndComponents(FluidStack stack) {
        return stack.isEmpty() ? 0 : 31 * System.identityHashCode(stack.fluid) + stack.components.hashCode();
    }

    public Fluid getFluid() { return isEmpty() ? Fluids.EMPTY : fluid; }

    public boolean is(TagKey<Fluid> tag) { return !isEmpty() && fluid.builtInRegistryHolder().is(tag); }

    public boolean isEmpty() { return this == EMPTY || fluid == Fluids.EMPTY || amount <= 0; }

    public int getAmount() { return isEmpty() ? 0 : amount; }

    public void setAmount(int amount) {
        if (this == EMPTY) throw new IllegalStateException("Can't modify the empty stack.");
        this.amount = amount;
    }

    public void shrink(int remove) { setAmount(amount - remove); }

    public FluidStack copy() { return copyWithAmount(amount); }

    public FluidStack copyWithAmount(int amount) { return isEmpty() ? EMPTY : new FluidStack(fluid, amount, components); }

    /** The fluid type's name, {@code fluid_type.<ns>.<path>}. */
    public Component getHoverName() {
        // The key is built from the fluid's own id here, while NeoForge takes it from the fluid's
        // FluidType, so flowing fluids get a different key in this stub.
        ResourceLocation id = BuiltInRegistries.FLUID.getKey(getFluid());
        return Component.translatable("fluid_type." + id.getNamespace() + "." + id.getPath());
    }
}
