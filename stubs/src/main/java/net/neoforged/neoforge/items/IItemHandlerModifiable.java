// Stand-in for net.neoforged.neoforge.items.IItemHandlerModifiable (NeoForge): an item handler whose slots can be set directly. Not the real code.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandlerModifiable extends IItemHandler {
    void setStackInSlot(int slot, ItemStack stack);
}
