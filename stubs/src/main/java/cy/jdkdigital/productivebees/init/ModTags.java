// Stand-in for Productive Bees' tags (Productive Bees): the block tags the lumber and quarry bees work on. Not the real code.
package cy.jdkdigital.productivebees.init;

import cy.jdkdigital.productivebees.ProductiveBees;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class ModTags {
    public static final TagKey<Block> LUMBER = block("flowers/lumber");
    public static final TagKey<Block> QUARRY = block("flowers/quarry");

    private static TagKey<Block> block(String path) {
        return TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath(ProductiveBees.MODID, path));
    }

    private ModTags() {}
}
