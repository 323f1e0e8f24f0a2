// Stand-in for net.minecraft.world.inventory.MenuConstructor (Minecraft): builds a server-side menu. Not the real code.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface MenuConstructor {
    @Nullable AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player);
}
