// Stand-in for net.minecraft.world.item.crafting.ShapedRecipePattern (Minecraft): a shaped grid from "pattern" + "key", matched as is or mirrored against a trimmed crafting input. Not the real code.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.NonNullList;

public final class ShapedRecipePattern {
    private static final Codec<Character> SYMBOL_CODEC = Codec.STRING.comapFlatMap(s -> s.length() == 1 && !" ".equals(s)
            ? DataResult.success(s.charAt(0)) : DataResult.error(() -> "Invalid key entry: '" + s + "'"), String::valueOf);
    public static final MapCodec<ShapedRecipePattern> MAP_CODEC = Data.MAP_CODEC.flatXmap(ShapedRecipePattern::unpack, p -> DataResult.success(p.data));

    private final int width;
    private final int height;
    private final NonNullList<Ingredient> ingredients;
    private final Data data;

    private ShapedRecipePattern(int width, int height, NonNullList<Ingredient> ingredients, Data data) {
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
        this.data = data;
    }

    private static DataResult<ShapedRecipePattern> unpack(Data data) {
        List<String> rows = data.pattern;
        // Minecraft trims blank outer rows and columns, allows at most three of each and rejects
        // an empty pattern; here the full size is kept, any size passes and an empty pattern list
        // throws.
        int w = rows.get(0).length(), h = rows.size();
        NonNullList<Ingredient> grid = NonNullList.withSize(w * h, Ingredient.EMPTY);
        Set<Character> unused = new HashSet<>(data.key.keySet());
        for (int y = 0; y < h; y++) {
            if (rows.get(y).length() != w) return DataResult.error(() -> "Rows must be the same width");
            for (int x = 0; x < w; x++) {
                char c = rows.get(y).charAt(x);
                if (c == ' ') continue;
                if (!data.key.containsKey(c)) return DataResult.error(() -> "Undefined symbol '" + c + "'");
                unused.remove(c);
                grid.set(x + y * w, data.key.get(c));
            }
        }
        if (!unused.isEmpty()) return DataResult.error(() -> "Unused symbols: " + unused);
        return DataResult.success(new ShapedRecipePattern(w, h, grid, data));
    }

    public boolean matches(CraftingInput input) {
        if (input.width() != width || input.height() != height) return false;
        return matches(input, false) || matches(input, true);
    }

    private boolean matches(CraftingInput input, boolean mirrored) {
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                if (!ingredients.get((mirrored ? width - 1 - x : x) + y * width).test(input.getItem(x + y * width))) return false;
        return true;
    }

    public NonNullList<Ingredient> ingredients() { return ingredients; }

    public record Data(Map<Character, Ingredient> key, List<String> pattern) {
        public static final MapCodec<Data> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.unboundedMap(SYMBOL_CODEC, Ingredient.CODEC_NONEMPTY).fieldOf("key").forGetter(Data::key),
                Codec.STRING.listOf().fieldOf("pattern").forGetter(Data::pattern)
        ).apply(i, Data::new));
    }
}
