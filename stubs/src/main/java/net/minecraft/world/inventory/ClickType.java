// Stand-in for net.minecraft.world.inventory.ClickType (Minecraft): kinds of menu clicks. Not the real code.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL
}
