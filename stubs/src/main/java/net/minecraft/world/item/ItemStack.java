// Stand-in for net.minecraft.world.item.ItemStack (Minecraft): item + count + patched data components, comparisons, and the vanilla {id, count, components} save form. Not the real code.
package net.minecraft.world.item;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentHolder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import org.jetbrains.annotations.Nullable;

public final class ItemStack implements DataComponentHolder {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0, new PatchedDataComponentMap(DataComponentMap.EMPTY));
    /**
     * The id field uses the plain registry name codec, so an air id parses here, unlike
     * Minecraft's codec, which rejects air.
     */
    public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(i -> i.group(
            BuiltInRegistries.ITEM.byNameCodec().fieldOf("id").forGetter(ItemStack::getItem),
            Codec.intRange(1, 99).fieldOf("count").orElse(1).forGetter(ItemStack::getCount),
            DataComponentPatch.CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY).forGetter(ItemStack::getComponentsPatch)
    ).apply(i, (item, count, patch) -> new ItemStack(item, count, PatchedDataComponentMap.fromPatch(item.components(), patch))));

    @Nullable private final Item item;
    private int count;
    private final PatchedDataComponentMap components;

    private ItemStack(@Nullable Item item, int count, PatchedDataComponentMap components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this(item.asItem(), count, new PatchedDataComponentMap(item.asItem().components())); }
    public ItemStack(Holder<Item> item) { this(item.value(), 1); }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public Holder<Item> getItemHolder() { return BuiltInRegistries.ITEM.wrapAsHolder(getItem()); }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void limitSize(int max) { if (!isEmpty() && count > max) count = max; }
    public void grow(int n) { setCount(count + n); }
    public void shrink(int n) { grow(-n); }

    public ItemStack split(int n) {
        int taken = Math.min(n, getCount());
        ItemStack out = copyWithCount(taken);
        shrink(taken);
        return out;
    }

    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count, components.copy()); }

    public ItemStack copyWithCount(int n) {
        ItemStack c = copy();
        if (!c.isEmpty()) c.setCount(n);
        return c;
    }

    public boolean is(Item other) { return getItem() == other; }
    public boolean is(TagKey<Item> tag) { return getItemHolder().is(tag); }
    /**
     * This reads the item's default size, so a max stack size component set on this stack has no
     * effect here; Minecraft reads that component instead.
     */
    public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }
    /**
     * Minecraft also treats a damaged damageable stack as unstackable, but this stub checks only
     * the size.
     */
    public boolean isStackable() { return getMaxStackSize() > 1; }

    @Override public DataComponentMap getComponents() { return components; }
    @Nullable public <T> T set(DataComponentType<? super T> type, @Nullable T value) { return components.set(type, value); }
    public DataComponentPatch getComponentsPatch() { return isEmpty() ? DataComponentPatch.EMPTY : components.asPatch(); }
    public void applyComponents(DataComponentPatch patch) { components.applyPatch(patch); }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.is(b.getItem()); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.is(b.getItem()) && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public static int hashItemAndComponents(@Nullable ItemStack s) {
        return s == null ? 0 : 31 * s.getItem().hashCode() + (s.isEmpty() ? 0 : s.components.hashCode());
    }

    /**
     * A custom name component is ignored here, while Minecraft shows it in place of the item name.
     */
    public Component getHoverName() { return getItem().getName(this); }

    /**
     * Only the rarity-coloured name and the item's hover text are produced here. Minecraft also
     * adds lines from the stack's components and returns no lines for a hidden tooltip.
     */
    public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(Component.empty().append(getHoverName()).withStyle(getItem().getRarity().color()));
        getItem().appendHoverText(this, context, lines, flag);
        return lines;
    }

    public Tag save(HolderLookup.Provider registries) { return save(registries, new CompoundTag()); }

    public Tag save(HolderLookup.Provider registries, Tag prefix) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        return CODEC.encode(this, registries.createSerializationContext(NbtOps.INSTANCE), prefix).getOrThrow();
    }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        return CODEC.parse(registries.createSerializationContext(NbtOps.INSTANCE), tag)
                .resultOrPartial(e -> LogUtils.getLogger().error("Tried to load invalid item: '{}'", e));
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY);
    }

    @Override public String toString() { return getCount() + " " + getItem(); }
}
