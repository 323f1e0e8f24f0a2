// Stand-in for Productive Bees' bee cage (Productive Bees): a stack that holds one saved bee (type + genes) and revives it. Not the real code.
package cy.jdkdigital.productivebees.common.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class BeeCage extends Item {
    public BeeCage(Properties properties) {
        super(properties);
    }

    public static boolean isFilled(ItemStack stack) {
        return !stack.isEmpty() && stack.getItem() instanceof BeeCage && stack.has(DataComponents.ENTITY_DATA);
    }

    /** Saves the bee (entity id, type, genes) into the cage stack. */
    public static void captureEntity(Bee target, ItemStack cage) {
        CompoundTag nbt = new CompoundTag();
        nbt.putString("entity", EntityType.getKey(target.getType()).toString());
        target.saveWithoutId(nbt);
        cage.set(DataComponents.ENTITY_DATA, CustomData.of(nbt));
    }

    /** A new bee from the cage's saved data (not added to the level), or null when none can be made. */
    public static @Nullable Bee getEntityFromStack(ItemStack stack, Level level, boolean withInfo) {
        if (!isFilled(stack)) {
            return null;
        }
        CompoundTag nbt = stack.get(DataComponents.ENTITY_DATA).copyTag();
        ResourceLocation id = ResourceLocation.tryParse(nbt.getString("entity"));
        EntityType<?> type = id == null ? null : BuiltInRegistries.ENTITY_TYPE.getOptional(id).orElse(null);
        Entity entity = type == null ? null : type.create(level);
        if (!(entity instanceof Bee bee)) {
            return null;
        }
        if (withInfo) {
            bee.load(nbt);
        }
        return bee;
    }
}
