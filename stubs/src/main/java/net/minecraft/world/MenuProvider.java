// Stand-in for net.minecraft.world.MenuProvider (Minecraft): something that opens a named menu. Not the real code.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

public interface MenuProvider extends MenuConstructor {
    Component getDisplayName();
}
