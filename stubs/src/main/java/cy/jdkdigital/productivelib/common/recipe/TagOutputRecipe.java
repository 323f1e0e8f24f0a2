// Stand-in for productivelib's TagOutputRecipe (Productive Bees' library): recipe outputs given as ingredients with a count range and a chance. Not the real code.
package cy.jdkdigital.productivelib.common.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public abstract class TagOutputRecipe {
    public final List<ChancedOutput> itemOutput;
    private Map<ItemStack, ChancedOutput> calculatedItemOutput;

    protected TagOutputRecipe(List<ChancedOutput> itemOutput) {
        this.itemOutput = List.copyOf(itemOutput);
    }

    /** Each output resolved to one stack (the ingredient's first item), in recipe order. */
    public Map<ItemStack, ChancedOutput> getRecipeOutputs() {
        if (calculatedItemOutput == null) {
            Map<ItemStack, ChancedOutput> out = new LinkedHashMap<>();
            for (ChancedOutput o : itemOutput) {
                ItemStack[] items = o.ingredient().getItems();
                if (items.length > 0 && !items[0].isEmpty()) {
                    out.put(items[0].copy(), o);
                }
            }
            calculatedItemOutput = out;
        }
        return calculatedItemOutput;
    }

    /** {@code {"item": <ingredient>, "min": 1, "max": 1, "chance": 1.0}}; all but the item optional. */
    public record ChancedOutput(Ingredient ingredient, int min, int max, float chance) {
        public static final Codec<ChancedOutput> CODEC = RecordCodecBuilder.create(i -> i.group(
                Ingredient.CODEC.fieldOf("item").forGetter(ChancedOutput::ingredient),
                Codec.INT.optionalFieldOf("min", 1).forGetter(ChancedOutput::min),
                Codec.INT.optionalFieldOf("max", 1).forGetter(ChancedOutput::max),
                Codec.FLOAT.optionalFieldOf("chance", 1.0F).forGetter(ChancedOutput::chance)
        ).apply(i, ChancedOutput::new));
    }
}
