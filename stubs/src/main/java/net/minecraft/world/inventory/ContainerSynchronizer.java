// Stand-in for net.minecraft.world.inventory.ContainerSynchronizer (Minecraft): where a server menu sends its changes (the stand-in host sets one that writes straight into the matching client menu). Not the real code.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public interface ContainerSynchronizer {
    void sendInitialData(AbstractContainerMenu menu, NonNullList<ItemStack> items, ItemStack carried, int[] data);
    void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack);
    void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack);
    void sendDataChange(AbstractContainerMenu menu, int index, int value);
}
