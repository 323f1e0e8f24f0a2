// Stand-in for net.minecraft.world.item.TooltipFlag (Minecraft): normal or advanced (F3+H) tooltips. Not the real code.
package net.minecraft.world.item;

public interface TooltipFlag {
    Default NORMAL = new Default(false);

    record Default(boolean isAdvanced) implements TooltipFlag {}
}
