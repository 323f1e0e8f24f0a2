/*
 * Plugs the apiary into JEI by registering one category for ApiaryViews.BeeView entries. That
 * category is filled with one entry per view that ApiaryViews.all returns for the loaded client
 * level, info pages come from InfoPages, and the Apiary Controller item is the catalyst. The
 * nested Category turns each view into a bee input slot, a grid of up to twelve item outputs and
 * an optional fluid output, then draws an arrow and two notes over a blank 160x64 area. The
 * category, the recipes and the catalyst all use the same APIARY constant, which is what ties them
 * together.
 */
package com.vallevan.colossalapiary.compat.jei;

import com.vallevan.colossalapiary.ModContent;
import com.vallevan.colossalapiary.ModInfo;
import com.vallevan.colossalapiary.compat.ApiaryViews;
import com.vallevan.colossalapiary.compat.InfoPages;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

@JeiPlugin
public class JeiCompat implements IModPlugin {
    /**
     * Shared key that the category, the recipe list and the catalyst all refer to, built from the
     * mod id plus the path apiary.
     */
    public static final RecipeType<ApiaryViews.BeeView> APIARY =
            RecipeType.create(ModInfo.MODID, "apiary", ApiaryViews.BeeView.class);

    @Override
    public ResourceLocation getPluginUid() {
        return ModContent.id("jei");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(new Category(registration.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // One item info page per entry InfoPages knows about
        InfoPages.forEach((stack, lines) -> registration.addIngredientInfo(stack, VanillaTypes.ITEM_STACK,
                lines.toArray(Component[]::new)));
        // Views are built from the client's current level, so when no level is loaded no apiary
        // entries are added, while the info pages above still are.
        if (Minecraft.getInstance().level != null)
            registration.addRecipes(APIARY, ApiaryViews.all(Minecraft.getInstance().level));
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // Lists the Apiary Controller as the item behind APIARY entries, so looking up uses of
        // that item shows this category.
        registration.addRecipeCatalyst(new ItemStack(ModContent.APIARY_CONTROLLER_ITEM.get()), APIARY);
    }

    static final class Category implements IRecipeCategory<ApiaryViews.BeeView> {
        /**
         * Fixed area in pixels; the output grid below ends at x 154 (48 plus 5 times 18 plus 16),
         * inside the 160 width.
         */
        static final int W = 160, H = 64;
        private final IDrawable background;
        private final IDrawable icon;
        private final IDrawable slot;
        private final IDrawable arrow;

        Category(IGuiHelper gui) {
            background = gui.createBlankDrawable(W, H);
            icon = gui.createDrawableItemStack(new ItemStack(ModContent.APIARY_CONTROLLER_ITEM.get()));
            slot = gui.getSlotDrawable();
            arrow = gui.getRecipeArrow();
        }

        @Override
        public RecipeType<ApiaryViews.BeeView> getRecipeType() {
            return APIARY;
        }

        @Override
        public Component getTitle() {
            return Component.translatable("jei.colossalapiary.category");
        }

        @Override
        public IDrawable getBackground() {
            return background;
        }

        @Override
        public int getWidth() {
            return W;
        }

        @Override
        public int getHeight() {
            return H;
        }

        @Override
        public IDrawable getIcon() {
            return icon;
        }

        @Override
        public void setRecipe(IRecipeLayoutBuilder builder, ApiaryViews.BeeView view, IFocusGroup focuses) {
            // The bee slot sits left of the arrow; the -1 offset lets the 18-pixel slot frame
            // surround the 16-pixel content, as on every slot in this layout.
            builder.addSlot(RecipeIngredientRole.INPUT, 4, 14).addItemStack(view.icon())
                    .setBackground(slot, -1, -1)
                    .addRichTooltipCallback((slot, tip) -> tip.add(Component.translatable("jei.colossalapiary.one_bee", view.name())));

            int i = 0;
            for (ApiaryViews.Out o : view.outputs()) {
                // Only twelve outputs are placed, six per row in two rows, and any further outputs
                // are dropped; output i = 7 lands at x 48 + 1*18 = 66, y 4 + 1*19 = 23.
                if (i >= 12) break;
                builder.addSlot(RecipeIngredientRole.OUTPUT, 48 + (i % 6) * 18, 4 + (i / 6) * 19)
                        .addItemStack(o.item())
                        .setBackground(slot, -1, -1)
                        .addRichTooltipCallback((slot, tip) -> ApiaryViews.tooltip(o).forEach(tip::add));
                i++;
            }
            if (!view.fluidPerBee().isEmpty()) {
                // Math.max keeps the slot amount and the renderer capacity at no less than 1 mB,
                // and since capacity equals the amount the 16x16 gauge draws full; the tooltip
                // still shows the raw per-bee amount.
                builder.addSlot(RecipeIngredientRole.OUTPUT, 4, 40)
                        .addFluidStack(view.fluidPerBee().getFluid(), Math.max(1, view.fluidPerBee().getAmount()))
                        .setFluidRenderer(Math.max(1, view.fluidPerBee().getAmount()), false, 16, 16)
                        .setBackground(slot, -1, -1)
                        .addRichTooltipCallback((slot, tip) -> tip.add(
                                Component.translatable("jei.colossalapiary.fluid_per_bee", view.fluidPerBee().getAmount())));
            }
        }

        @Override
        public void draw(ApiaryViews.BeeView view, IRecipeSlotsView slots, GuiGraphics g, double mouseX, double mouseY) {
            Font font = Minecraft.getInstance().font;
            arrow.draw(g, 20, 14);
            g.drawString(font, Component.translatable("jei.colossalapiary.note"), 26, 46, 0xFF606060, false);
            g.drawString(font, Component.translatable("jei.colossalapiary.note.2"), 26, 55, 0xFF606060, false);
        }
    }
}
