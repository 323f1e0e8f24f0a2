// Stand-in for JEI's plug-in loading (JEI): finds @JeiPlugin classes, calls their phases in JEI's order with registrations that keep everything for read-back. Not the real code.
package mezz.jei;

import java.util.*;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotRichTooltipCallback;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.fml.loading.ClasspathResources;
import net.neoforged.neoforge.fluids.FluidStack;

public final class JeiHost implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration, IJeiHelpers, IGuiHelper {
    public record Info(Object ingredient, IIngredientType<?> type, List<Component> lines) {}

    public static JeiHost current;
    public final List<IModPlugin> plugins = new ArrayList<>();
    public final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    public final List<Info> infos = new ArrayList<>();

    public static JeiHost start() {
        JeiHost jei = current = new JeiHost();
        for (String name : ClasspathResources.classesMentioning("Lmezz/jei/api/JeiPlugin;")) {
            try {
                Class<?> c = Class.forName(name);
                if (IModPlugin.class.isAssignableFrom(c)) jei.plugins.add((IModPlugin) c.getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("JEI plugin " + name, e);
            }
        }
        jei.plugins.forEach(p -> p.registerCategories(jei));
        jei.plugins.forEach(p -> p.registerRecipes(jei));
        jei.plugins.forEach(p -> p.registerRecipeCatalysts(jei));
        return jei;
    }

    public static <T> List<Slot> layout(IRecipeCategory<T> category, T recipe) {
        List<Slot> slots = new ArrayList<>();
        // Each addSlot call records a Slot in order; the focus group always reports empty, where
        // JEI passes the current focuses.
        category.setRecipe((role, x, y) -> {
            Slot s = new Slot(role, x, y, new ArrayList<>(), new ArrayList<>());
            slots.add(s);
            return s;
        }, recipe, () -> true);
        return slots;
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... list) {
        for (IRecipeCategory<?> c : list) if (categories.putIfAbsent(c.getRecipeType(), c) != null) throw new IllegalArgumentException("Duplicate " + c.getRecipeType());
    }

    @Override
    public IJeiHelpers getJeiHelpers() { return this; }

    @Override
    public IGuiHelper getGuiHelper() { return this; }

    private <T> List<T> of(Map<RecipeType<?>, List<T>> map, RecipeType<?> type) {
        if (!categories.containsKey(type)) throw new IllegalArgumentException("No category for " + type);
        return map.computeIfAbsent(type, k -> new ArrayList<>());
    }

    @Override
    public <T> void addRecipes(RecipeType<T> type, List<T> list) { of(recipes, type).addAll(list); }

    /**
     * Lines are only stored, unwrapped; JEI turns them into info recipe pages.
     */
    @Override
    public <T> void addIngredientInfo(T ingredient, IIngredientType<T> type, Component... lines) { infos.add(new Info(ingredient, type, List.of(lines))); }

    @Override
    public void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... types) { for (RecipeType<?> t : types) of(catalysts, t).add(ingredient); }

    public record Drawable(String kind, int getWidth, int getHeight, ItemStack item) implements IDrawable {
        @Override
        public void draw(GuiGraphics g, int x, int y) {
            // Blank draws nothing and slot or arrow a flat grey box, where JEI draws its slot and
            // arrow textures.
            if (item != null) g.renderItem(item, x, y);
            else if (!kind.equals("blank")) g.fill(x, y, x + getWidth, y + getHeight, 0xFF8B8B8B);
        }
    }

    @Override
    public IDrawable createBlankDrawable(int width, int height) { return new Drawable("blank", width, height, null); }

    @Override
    public IDrawable createDrawableItemStack(ItemStack stack) { return new Drawable("item", 16, 16, stack); }

    @Override
    public IDrawable getSlotDrawable() { return new Drawable("slot", 18, 18, null); }

    @Override
    public IDrawable getRecipeArrow() { return new Drawable("arrow", 24, 17, null); }

    public record Slot(RecipeIngredientRole getRole, int x, int y, List<Object> ingredients, List<IRecipeSlotRichTooltipCallback> callbacks)
            implements IRecipeSlotBuilder, IRecipeSlotView {
        public List<FormattedText> tooltip() {
            List<FormattedText> lines = new ArrayList<>();
            callbacks.forEach(c -> c.onRichTooltip(this, lines::add));
            return lines;
        }

        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack stack) { ingredients.add(stack); return this; }

        @Override
        public IRecipeSlotBuilder addFluidStack(Fluid fluid, long amount) { ingredients.add(new FluidStack(fluid, (int) amount)); return this; }

        /**
         * The background is dropped, so slots here never draw one; JEI draws it behind the slot.
         */
        @Override
        public IRecipeSlotBuilder setBackground(IDrawable background, int xOffset, int yOffset) { return this; }

        @Override
        public IRecipeSlotBuilder addRichTooltipCallback(IRecipeSlotRichTooltipCallback callback) { callbacks.add(callback); return this; }

        /**
         * Ignored here; JEI uses capacity and size to scale the fluid drawn in the slot.
         */
        @Override
        public IRecipeSlotBuilder setFluidRenderer(long capacity, boolean showCapacity, int width, int height) { return this; }
    }
}
