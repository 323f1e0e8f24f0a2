// Stand-in for net.minecraft.server.Bootstrap (Minecraft): fills the built-in registries with the vanilla content before mods load. Not the real code.
package net.minecraft.server;

public class Bootstrap {
    /** Loads the vanilla content classes, so their static registrations run first and in vanilla order. */
    public static void bootStrap() {
        Object[] touch = {net.minecraft.world.level.material.Fluids.EMPTY, net.minecraft.world.level.block.Blocks.AIR,
                net.minecraft.world.item.Items.AIR, net.minecraft.world.level.block.entity.BlockEntityType.CHEST,
                net.minecraft.world.entity.EntityType.BEE, net.minecraft.world.item.crafting.RecipeType.CRAFTING,
                net.minecraft.world.item.crafting.RecipeSerializer.SHAPED_RECIPE};
    }
}
