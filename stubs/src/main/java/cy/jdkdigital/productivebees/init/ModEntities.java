// Stand-in for Productive Bees' entity registry (Productive Bees): the configurable bee and the lumber, quarry and dye bees. Not the real code.
package cy.jdkdigital.productivebees.init;

import cy.jdkdigital.productivebees.ProductiveBees;
import cy.jdkdigital.productivebees.common.entity.bee.ConfigurableBee;
import cy.jdkdigital.productivebees.common.entity.bee.ProductiveBee;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> HIVE_BEES = DeferredRegister.create(Registries.ENTITY_TYPE, ProductiveBees.MODID);

    public static final DeferredHolder<EntityType<?>, EntityType<ConfigurableBee>> CONFIGURABLE_BEE = HIVE_BEES.register(
            "configurable_bee", () -> EntityType.Builder.<ConfigurableBee>of(ConfigurableBee::new, MobCategory.CREATURE)
                    .sized(0.7F, 0.6F).build("configurable_bee"));
    public static final DeferredHolder<EntityType<?>, EntityType<ProductiveBee>> LUMBER_BEE = tagBee("lumber_bee", ModTags.LUMBER);
    public static final DeferredHolder<EntityType<?>, EntityType<ProductiveBee>> QUARRY_BEE = tagBee("quarry_bee", ModTags.QUARRY);
    public static final DeferredHolder<EntityType<?>, EntityType<ProductiveBee>> DYE_BEE = tagBee("dye_bee", BlockTags.FLOWERS);

    /** A bee whose flowers are the blocks in {@code flowers}. */
    private static DeferredHolder<EntityType<?>, EntityType<ProductiveBee>> tagBee(String name, TagKey<Block> flowers) {
        return HIVE_BEES.register(name, () -> EntityType.Builder.<ProductiveBee>of((t, l) -> new ProductiveBee(t, l) {
            @Override
            public boolean isFlowerBlock(BlockState state) {
                return state.is(flowers);
            }
        }, MobCategory.CREATURE).sized(0.7F, 0.6F).build(name));
    }

    private ModEntities() {}
}
