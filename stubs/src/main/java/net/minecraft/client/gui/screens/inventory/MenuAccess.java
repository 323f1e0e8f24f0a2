// Stand-in for Minecraft's MenuAccess (client): a screen showing a menu. Not the real code.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;

public interface MenuAccess<T extends AbstractContainerMenu> {
    T getMenu();
}
