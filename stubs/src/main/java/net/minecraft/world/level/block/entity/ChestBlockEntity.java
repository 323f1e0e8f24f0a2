// Stand-in for net.minecraft.world.level.block.entity.ChestBlockEntity (Minecraft): a 27-slot container. Not the real code.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BlockEntity implements Container {
    /**
     * Contents are never saved or loaded here, unlike Minecraft's chest, which writes them in
     * saveAdditional.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);

    public ChestBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.CHEST, pos, state); }

    public int getContainerSize() { return items.size(); }
    public ItemStack getItem(int slot) { return items.get(slot); }

    public ItemStack removeItem(int slot, int amount) {
        ItemStack s = amount > 0 ? items.get(slot).split(amount) : ItemStack.EMPTY;
        if (!s.isEmpty()) setChanged();
        return s;
    }

    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        setChanged();
    }
}
