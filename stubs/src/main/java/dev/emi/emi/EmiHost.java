// Stand-in for EMI's plug-in loading (EMI): finds @EmiEntrypoint classes, runs them, keeps categories, workstations, recipes and laid-out widgets for read-back. Not the real code.
package dev.emi.emi;

import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.*;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.widget.Widget;
import java.util.*;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.ClasspathResources;

public final class EmiHost implements EmiRegistry {
    public static EmiHost current;
    public final List<EmiPlugin> plugins = new ArrayList<>();
    public final List<EmiRecipeCategory> categories = new ArrayList<>(List.of(EmiInfoRecipe.INFO));
    public final Map<EmiRecipeCategory, List<EmiIngredient>> workstations = new LinkedHashMap<>();
    public final List<EmiRecipe> recipes = new ArrayList<>();
    private final Set<ResourceLocation> ids = new HashSet<>();

    public static EmiHost reload() {
        EmiHost emi = current = new EmiHost();
        for (String name : ClasspathResources.classesMentioning("Ldev/emi/emi/api/EmiEntrypoint;")) {
            try {
                Class<?> c = Class.forName(name);
                if (EmiPlugin.class.isAssignableFrom(c)) emi.plugins.add((EmiPlugin) c.getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("EMI plugin " + name, e);
            }
        }
        emi.plugins.forEach(p -> p.register(emi));
        return emi;
    }

    public static List<Widget> widgets(EmiRecipe recipe) {
        List<Widget> out = new ArrayList<>();
        recipe.addWidgets(new dev.emi.emi.api.widget.WidgetHolder() {
            @Override
            public <T extends Widget> T add(T widget) { out.add(widget); return widget; }
        });
        return out;
    }

    @Override
    public void addCategory(EmiRecipeCategory category) { categories.add(category); }

    @Override
    public void addWorkstation(EmiRecipeCategory category, EmiIngredient workstation) { workstations.computeIfAbsent(category, k -> new ArrayList<>()).add(workstation); }

    @Override
    public void addRecipe(EmiRecipe recipe) {
        if (!categories.contains(recipe.getCategory()) || (recipe.getId() != null && !ids.add(recipe.getId()))) {
            throw new IllegalArgumentException("EMI refused recipe " + recipe.getId());
        }
        recipes.add(recipe);
    }
}
