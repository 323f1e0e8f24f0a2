// Stand-in for Productive Bees' bee entity (Productive Bees): a vanilla bee with genes and flower checks. Not the real code.
package cy.jdkdigital.productivebees.common.entity.bee;

import cy.jdkdigital.productivebees.util.GeneAttribute;
import cy.jdkdigital.productivebees.util.GeneValue;
import java.util.EnumMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class ProductiveBee extends Bee {
    protected final Map<GeneAttribute, GeneValue> beeAttributes = new EnumMap<>(GeneAttribute.class);

    public ProductiveBee(EntityType<? extends Bee> type, Level level) {
        super(type, level);
        for (GeneAttribute a : GeneAttribute.values()) {
            beeAttributes.put(a, a.getDefault());
        }
    }

    public @Nullable GeneValue getAttributeValue(GeneAttribute attribute) {
        return beeAttributes.get(attribute);
    }

    /** Ignores a null value or one belonging to another attribute. */
    public void setAttributeValue(GeneAttribute attribute, @Nullable GeneValue value) {
        if (value != null && value.getAttribute() == attribute) {
            beeAttributes.put(attribute, value);
        }
    }

    /** Plain bees work the vanilla flowers. */
    public boolean isFlowerBlock(BlockState state) {
        return state.is(BlockTags.FLOWERS);
    }

    public boolean isFlowerItem(ItemStack stack) {
        return false;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        beeAttributes.forEach((a, v) -> tag.putString("bee_" + a.getSerializedName(), v.getSerializedName()));
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        for (GeneAttribute a : GeneAttribute.values()) {
            if (tag.contains("bee_" + a.getSerializedName())) {
                setAttributeValue(a, GeneValue.byName(tag.getString("bee_" + a.getSerializedName())));
            }
        }
    }
}
