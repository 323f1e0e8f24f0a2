// Stand-in for net.minecraft.tags.BlockTags (Minecraft): vanilla block tag keys (contents come from data files). Not the real code.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> FLOWERS = TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace("flowers"));
}
