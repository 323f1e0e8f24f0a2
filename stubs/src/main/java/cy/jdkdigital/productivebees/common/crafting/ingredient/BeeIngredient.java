// Stand-in for Productive Bees' bee ingredient (Productive Bees): names the bee type a beehive recipe is for. Not the real code.
package cy.jdkdigital.productivebees.common.crafting.ingredient;

import com.mojang.serialization.Codec;
import cy.jdkdigital.productivebees.setup.BeeReloadListener;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public class BeeIngredient {
    /** A bee type id, resolved when asked so the bee data may load after the recipes. */
    public static final Codec<Supplier<BeeIngredient>> CODEC = ResourceLocation.CODEC.xmap(
            id -> () -> BeeIngredient.of(id), s -> s.get().getBeeType());

    private final ResourceLocation beeType;
    private final boolean configurable;

    public BeeIngredient(ResourceLocation beeType, boolean configurable) {
        this.beeType = beeType;
        this.configurable = configurable;
    }

    /** Configurable when the bee data defines the type. */
    public static BeeIngredient of(ResourceLocation beeType) {
        return new BeeIngredient(beeType, BeeReloadListener.INSTANCE.getData().containsKey(beeType));
    }

    public ResourceLocation getBeeType() {
        return beeType;
    }

    public boolean isConfigurable() {
        return configurable;
    }
}
