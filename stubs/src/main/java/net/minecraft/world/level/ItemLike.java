// Stand-in for net.minecraft.world.level.ItemLike (Minecraft): anything that names an item. Not the real code.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
