// Stand-in for Productive Bees' configurable bee (Productive Bees): one entity for every data-defined bee type; flowers come from its bee data. Not the real code.
package cy.jdkdigital.productivebees.common.entity.bee;

import cy.jdkdigital.productivebees.setup.BeeReloadListener;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ConfigurableBee extends ProductiveBee {
    private ResourceLocation beeType = ResourceLocation.fromNamespaceAndPath("productivebees", "configurable");

    public ConfigurableBee(EntityType<? extends Bee> type, Level level) {
        super(type, level);
    }

    public ResourceLocation getBeeType() {
        return beeType;
    }

    public void setBeeType(String type) {
        beeType = ResourceLocation.parse(type);
    }

    /** This type's bee data; empty when the type is unknown. */
    public CompoundTag getNBTData() {
        CompoundTag nbt = BeeReloadListener.INSTANCE.getData(beeType);
        return nbt != null ? nbt : new CompoundTag();
    }

    @Override
    public boolean isFlowerBlock(BlockState state) {
        CompoundTag nbt = getNBTData();
        if (nbt.contains("flowerTag")) {
            return state.is(TagKey.create(Registries.BLOCK, ResourceLocation.parse(nbt.getString("flowerTag"))));
        }
        if (nbt.contains("flowerBlock")) {
            return BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString().equals(nbt.getString("flowerBlock"));
        }
        // Bees that want an item or a fluid take no block; bees that name nothing take the vanilla flowers.
        return !nbt.contains("flowerItem") && !nbt.contains("flowerFluid") && super.isFlowerBlock(state);
    }

    @Override
    public boolean isFlowerItem(ItemStack stack) {
        CompoundTag nbt = getNBTData();
        return nbt.contains("flowerItem")
                && BuiltInRegistries.ITEM.getKey(stack.getItem()).toString().equals(nbt.getString("flowerItem"));
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putString("type", beeType.toString());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("type")) {
            setBeeType(tag.getString("type"));
        }
    }
}
