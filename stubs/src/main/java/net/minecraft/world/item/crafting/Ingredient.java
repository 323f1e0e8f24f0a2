// Stand-in for net.minecraft.world.item.crafting.Ingredient (Minecraft + NeoForge's components ingredient): the items (listed, by item tag, or with given components) a recipe slot accepts, with its JSON codec. Not the real code.
package net.minecraft.world.item.crafting;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(new Value[0]);
    public static final Codec<Ingredient> CODEC = codec(true);
    public static final Codec<Ingredient> CODEC_NONEMPTY = codec(false);
    private final Value[] values;

    private Ingredient(Value[] values) { this.values = values; }

    public ItemStack[] getItems() {
        List<ItemStack> out = new ArrayList<>();
        for (Value v : values) out.addAll(v.getItems());
        return out.toArray(ItemStack[]::new);
    }

    @Override
    public boolean test(ItemStack stack) {
        // A null stack can throw here, unlike Minecraft, whose test returns false for null.
        if (isEmpty()) return stack.isEmpty();
        for (Value v : values) if (v.test(stack)) return true;
        return false;
    }

    public boolean isEmpty() { return values.length == 0; }

    private static Codec<Ingredient> codec(boolean allowEmpty) {
        return Codec.either(Value.CODEC.listOf(), Value.CODEC).flatXmap(
                e -> e.map(l -> !allowEmpty && l.isEmpty() ? DataResult.error(() -> "Item array cannot be empty")
                        : DataResult.success(new Ingredient(l.toArray(Value[]::new))), v -> DataResult.success(new Ingredient(new Value[]{v}))),
                i -> DataResult.success(i.values.length == 1 ? Either.right(i.values[0]) : Either.left(List.of(i.values))));
    }

    public interface Value {
        Codec<Value> CODEC = Codec.either(Codec.either(ItemValue.CODEC, TagValue.CODEC), ComponentsValue.CODEC).xmap(
                e -> e.map(inner -> inner.map(a -> a, b -> b), c -> c),
                v -> v instanceof ComponentsValue c ? Either.right(c)
                        : Either.left(v instanceof TagValue t ? Either.right(t) : Either.left((ItemValue) v)));

        Collection<ItemStack> getItems();

        default boolean test(ItemStack stack) {
            for (ItemStack s : getItems()) if (s.is(stack.getItem())) return true;
            return false;
        }
    }

    public record ItemValue(ItemStack item) implements Value {
        static final Codec<ItemValue> CODEC = RecordCodecBuilder.create(i -> i.group(
                BuiltInRegistries.ITEM.byNameCodec().xmap(ItemStack::new, ItemStack::getItem).fieldOf("item").forGetter(ItemValue::item)).apply(i, ItemValue::new));

        @Override public Collection<ItemStack> getItems() { return List.of(item); }
    }

    public record TagValue(TagKey<Item> tag) implements Value {
        static final Codec<TagValue> CODEC = RecordCodecBuilder.create(i -> i.group(
                TagKey.codec(Registries.ITEM).fieldOf("tag").forGetter(TagValue::tag)).apply(i, TagValue::new));

        @Override
        public Collection<ItemStack> getItems() {
            List<ItemStack> out = new ArrayList<>();
            for (Holder<Item> h : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) out.add(new ItemStack(h));
            return out;
        }
    }

    public record ComponentsValue(List<Item> items, DataComponentPatch components) implements Value {
        static final Codec<ComponentsValue> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.validate(t -> t.equals("neoforge:components") ? DataResult.success(t) : DataResult.error(() -> "Not neoforge:components"))
                        .fieldOf("type").forGetter(v -> "neoforge:components"),
                Codec.either(BuiltInRegistries.ITEM.byNameCodec(), BuiltInRegistries.ITEM.byNameCodec().listOf()).<List<Item>>xmap(
                        e -> e.map(List::of, l -> l), l -> Either.right(l)).fieldOf("items").forGetter(ComponentsValue::items),
                DataComponentPatch.CODEC.fieldOf("components").forGetter(ComponentsValue::components)
        ).apply(i, (t, items, components) -> new ComponentsValue(items, components)));

        @Override
        public Collection<ItemStack> getItems() {
            List<ItemStack> out = new ArrayList<>();
            for (Item item : items) {
                ItemStack s = new ItemStack(item);
                s.applyComponents(components);
                out.add(s);
            }
            return out;
        }

        @Override
        public boolean test(ItemStack stack) {
            if (!items.contains(stack.getItem())) return false;
            for (Map.Entry<DataComponentType<?>, Optional<?>> e : components.entrySet())
                if (!Objects.equals(stack.get(e.getKey()), e.getValue().orElse(null))) return false;
            return true;
        }
    }
}
