package com.vallevan.colossalapiary.compat;

import com.vallevan.colossalapiary.ModContent;
import com.vallevan.colossalapiary.bee.BeeKey;
import com.vallevan.colossalapiary.bee.PbBridge;

import cy.jdkdigital.productivebees.common.crafting.ingredient.BeeIngredient;
import cy.jdkdigital.productivebees.common.recipe.AdvancedBeehiveRecipe;
import cy.jdkdigital.productivebees.init.ModRecipeTypes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Computes each bee type’s per-cycle output for the viewer UIs, in expectation:
 * per item = PB chance × mean × spin-chain mean (+ its own spin fluid). Walks
 * every {@link AdvancedBeehiveRecipe}, deduplicated by bee type.
 */
public final class ApiaryViews {

    private ApiaryViews() {}

    /**
     * One output line for a bee, in expectation. {@code perBee} is the average
     * count per cycle; {@code chance} is the per-trial chance.
     */
    public record Out(ItemStack item, double chance, double perBee, boolean byproduct) {}

    public record BeeView(ResourceLocation type, ItemStack icon, Component name,
                          List<Out> outputs, FluidStack fluidPerBee) {}

    /** One view per distinct bee type the PB config actually produces, stable. */
    public static List<BeeView> all(Level level) {
        Map<ResourceLocation, BeeView> out = new LinkedHashMap<>();
        for (RecipeHolder<AdvancedBeehiveRecipe> holder : level
                .getRecipeManager().getAllRecipesFor(ModRecipeTypes.ADVANCED_BEEHIVE_TYPE.get())) {
            BeeIngredient ing = holder.value().ingredient.get();
            // Recipes whose ingredient resolves to null are skipped rather than shown.
            if (ing == null) continue;
            ResourceLocation type = ing.getBeeType();
            BeeView v = view(level, type, ing.isConfigurable());
            // Keying by bee type turns several recipes for one type into one view. LinkedHashMap
            // keeps the position of the first insertion when a key is overwritten, so the page
            // order stays stable.
            if (v != null) out.put(type, v);   // later recipes overwrite earlier ones
        }
        return new ArrayList<>(out.values());
    }

    /** The expectation seen for set {@code type}; null when PB gives it no outputs. */
    private static BeeView view(Level level, ResourceLocation type, boolean configurable) {
        PbBridge.Produce p = PbBridge.produce(level, type);
        // Bee types with no outputs get no view at all, not an empty page.
        if (p.outputs().isEmpty()) return null;
        // Configurable bees use the shared configurable_bee id as the first key part, with the
        // actual type passed alongside, for the icon and name.
        BeeKey key = new BeeKey(
                configurable ? ResourceLocation.parse("productivebees:configurable_bee") : type,
                type, Map.of());

        Map<String, Out> merged = new LinkedHashMap<>();
        long fluid = 0;
        FluidStack fluidKind = FluidStack.EMPTY;
        for (PbBridge.Output raw : p.outputs()) {
            double perTrial = raw.chance();
            // Expected count per cycle, e.g. chance 0.5 × mean 2 = 1.0.
            double perBee = perTrial * raw.mean();
            PbBridge.Spin spin = PbBridge.spin(level, raw.item());
            // Items with no spin recipe are listed as PB produces them.
            if (spin == null) {
                add(merged, raw.item(), perTrial, perBee);
                continue;
            }
            for (PbBridge.Output o : spin.outputs()) {
                // Spin outputs replace the comb. A comb at 1.0 per bee spinning to chance 0.8 ×
                // mean 1.5 gives 1.2 per bee. The shown chance is the product of both chances.
                add(merged, o.item(), perTrial * o.chance(), perBee * o.chance() * o.mean());
            }
            if (!spin.fluidPerComb().isEmpty()) {
                fluidKind = spin.fluidPerComb();
                // Each output's fluid is rounded to whole units before summing, e.g. 1.2 × 250 =
                // 300.
                fluid += Math.round(perBee * spin.fluidPerComb().getAmount());
            }
        }
        FluidStack fluidPerBee =
                fluidKind.isEmpty() ? FluidStack.EMPTY : fluidKind.copyWithAmount((int) fluid);
        return new BeeView(type, PbBridge.beeIcon(key), PbBridge.beeName(key),
                new ArrayList<>(merged.values()), fluidPerBee);
    }

    private static void add(Map<String, Out> merged, ItemStack item, double perTrial,
                            double perBee) {
        // The key is the item plus its component patch, so variants stay separate and stack count
        // is ignored.
        String k = item.getItem() + "|" + item.getComponentsPatch();
        Out prev = merged.get(k);
        boolean byproduct = item.is(ModContent.BYPRODUCT_ITEMS);
        merged.put(k, prev == null
                ? new Out(item.copyWithCount(1), perTrial, perBee, byproduct)
                // Two outputs that alias the same stack can't both show one %;
                // show the likelier with the summed expectation.
                : new Out(prev.item(), Math.max(prev.chance(), perTrial), prev.perBee() + perBee,
                        byproduct));
    }

    /** Hover text for one output slot. */
    public static List<Component> tooltip(Out o) {
        List<Component> tip = new ArrayList<>();
        tip.add(Component.translatable("jei.colossalapiary.chance", pct(o.chance)));
        // Two decimals in US format, so the separator never depends on locale.
        tip.add(Component.translatable("jei.colossalapiary.per_bee",
                String.format(Locale.US, "%.2f", o.perBee)));
        tip.add(Component.translatable(o.byproduct ? "jei.colossalapiary.byproduct"
                : "jei.colossalapiary.yield_applies"));
        return tip;
    }

    /** Per-trial chance as a percentage, whole or with 1 decimal (e.g. 0.064 →
     *  "6.4%"), US-formatted so the decimal separator never depends on locale. */
    public static String pct(double p) {
        // Rounded to the shown decimal first, so a float chance such as 0.4f still reads "40%".
        double v = Math.round(p * 1000.0) / 10.0;
        // Whole percentages print without a decimal, e.g. 0.5 gives "50%".
        String s = (v == Math.rint(v)) ? String.valueOf((long) v)
                : String.format(Locale.US, "%.1f", v);
        return s + "%";
    }
}
