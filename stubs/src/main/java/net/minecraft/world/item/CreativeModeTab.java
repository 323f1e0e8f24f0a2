// Stand-in for net.minecraft.world.item.CreativeModeTab (Minecraft, NeoForge builder): a titled tab whose display items come from its generator. Not the real code.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator generator;
    private final List<ItemStack> displayItems = new ArrayList<>();

    CreativeModeTab(Component title, Supplier<ItemStack> icon, DisplayItemsGenerator generator) {
        this.displayName = title;
        this.iconGenerator = icon;
        this.generator = generator;
    }

    public static Builder builder() { return new Builder(); }
    public Component getDisplayName() { return displayName; }
    /**
     * The icon supplier runs on every call here, while Minecraft computes the icon once and caches
     * it.
     */
    public ItemStack getIconItem() { return iconGenerator.get(); }
    public Collection<ItemStack> getDisplayItems() { return displayItems; }

    public void buildContents(ItemDisplayParameters parameters) {
        displayItems.clear();
        // Stacks go into a plain list, so duplicates and counts other than one are kept;
        // Minecraft's builder throws on both.
        generator.accept(parameters, displayItems::add);
    }

    public static class Builder {
        private Component title = Component.empty();
        private Supplier<ItemStack> icon = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator generator = (p, o) -> {};

        public Builder title(Component title) { this.title = title; return this; }
        public Builder icon(Supplier<ItemStack> icon) { this.icon = icon; return this; }
        public Builder displayItems(DisplayItemsGenerator generator) { this.generator = generator; return this; }
        public CreativeModeTab build() { return new CreativeModeTab(title, icon, generator); }
    }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public record ItemDisplayParameters(FeatureFlagSet enabledFeatures, boolean hasPermissions, HolderLookup.Provider holders) {}

    public interface Output {
        void accept(ItemStack stack);

        default void accept(ItemLike item) { accept(new ItemStack(item)); }
    }
}
