// Stand-in for net.minecraft.world.item.Item (Minecraft): an item kind with its properties (stack size, rarity, fire resistance), names and hover text. Not the real code.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import org.jetbrains.annotations.Nullable;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    public static final int ABSOLUTE_MAX_STACK_SIZE = 99;
    private final int maxStackSize;
    private final Rarity rarity;
    private final boolean fireResistant;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.rarity = properties.rarity;
        this.fireResistant = properties.fireResistant;
    }

    public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.AIR); }
    @Override public Item asItem() { return this; }
    /**
     * This always returns the empty map here, so stack size and rarity live in fields. In
     * Minecraft it is the item's default component map, which holds values such as max stack size
     * and rarity that stacks read and can override.
     */
    public DataComponentMap components() { return DataComponentMap.EMPTY; }
    public int getDefaultMaxStackSize() { return maxStackSize; }
    public Rarity getRarity() { return rarity; }
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {}

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public Component getDescription() { return Component.translatable(getDescriptionId()); }
    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId()); }

    @Override public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

    public static class Properties {
        int maxStackSize = 64;
        Rarity rarity = Rarity.COMMON;
        boolean fireResistant;

        public Properties stacksTo(int max) { this.maxStackSize = max; return this; }
        public Properties rarity(Rarity rarity) { this.rarity = rarity; return this; }
        public Properties fireResistant() { this.fireResistant = true; return this; }
    }

    public interface TooltipContext {
        TooltipContext EMPTY = () -> null;

        @Nullable HolderLookup.Provider registries();

        static TooltipContext of(@Nullable Level level) { return level == null ? EMPTY : of(level.registryAccess()); }
        static TooltipContext of(HolderLookup.Provider registries) { return () -> registries; }
    }
}
