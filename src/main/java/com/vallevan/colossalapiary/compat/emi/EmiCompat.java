/*
 * Registers the mod's EMI content: the Apiary category with the controller as its workstation, one
 * BeeRecipe for each bee view from ApiaryViews.all, and one EmiInfoRecipe for each InfoPages
 * entry. Bee views are read from the client level's recipe manager, so with no level loaded only
 * the category, workstation and info pages get registered. Each BeeRecipe draws the bee icon, an
 * arrow, at most twelve output slots in two rows of six with tooltips from ApiaryViews.tooltip,
 * and two note lines.
 */
package com.vallevan.colossalapiary.compat.emi;

import com.vallevan.colossalapiary.ModContent;
import com.vallevan.colossalapiary.compat.ApiaryViews;
import com.vallevan.colossalapiary.compat.InfoPages;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiInfoRecipe;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.render.EmiTexture;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.SlotWidget;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * EMI plugin (discovered via the {@link EmiEntrypoint} annotation). One Apiary
 * category whose pages are the PB bee views, plus info pages for every block,
 * port, module and upgrade.
 */
@EmiEntrypoint
public class EmiCompat implements EmiPlugin {

    /**
     * Created when the class loads, so the controller item must already be registered by the time
     * EMI touches this class.
     */
    static final EmiStack CONTROLLER = EmiStack.of(ModContent.APIARY_CONTROLLER_ITEM.get());

    /**
     * The anonymous subclass exists only to supply the translated category name; the id and icon
     * go to the constructor.
     */
    static final EmiRecipeCategory APIARY = new EmiRecipeCategory(
            ModContent.id("apiary"), CONTROLLER) {
        @Override
        public Component getName() {
            return Component.translatable("jei.colossalapiary.category");
        }
    };

    @Override
    public void register(EmiRegistry registry) {
        registry.addCategory(APIARY);
        registry.addWorkstation(APIARY, CONTROLLER);
        // There is no level before a world is joined; skipping the bee views then leaves the
        // category with no bee pages instead of failing.
        if (Minecraft.getInstance().level != null) {
            for (var bee : ApiaryViews.all(Minecraft.getInstance().level)) {
                registry.addRecipe(new BeeRecipe(bee));
            }
        }
        // The id is built from the item's registry path alone, e.g. an item with path bee_port
        // gets the id path "/info/bee_port".
        InfoPages.forEach((icon, lines) -> registry.addRecipe(new EmiInfoRecipe(
                List.of(EmiStack.of(icon)), lines,
                ModContent.id("/info/" + BuiltInRegistries.ITEM.getKey(icon.getItem()).getPath()))));
    }

    record BeeRecipe(ApiaryViews.BeeView view) implements EmiRecipe {

        @Override
        public EmiRecipeCategory getCategory() {
            return APIARY;
        }

        @Override
        public ResourceLocation getId() {
            // Uses both namespace and path of the bee type, e.g. type ns:iron gives
            // "/apiary/ns/iron"; ApiaryViews.all yields one view per type.
            return ModContent.id("/apiary/" + view.type().getNamespace()
                    + "/" + view.type().getPath());
        }

        @Override
        public List<EmiIngredient> getInputs() {
            // The bee's icon is the only input, so looking up uses of that icon leads to this
            // page.
            return List.of(EmiStack.of(view.icon()));
        }

        @Override
        public List<EmiStack> getOutputs() {
            // Lists every output, including any past the twelve that addWidgets draws, so output
            // lookups still reach this page.
            List<EmiStack> out = new ArrayList<>();
            for (var o : view.outputs()) {
                out.add(EmiStack.of(o.item()));
            }
            return out;
        }

        @Override
        public int getDisplayWidth() {
            return 160;
        }

        @Override
        public int getDisplayHeight() {
            return 64;
        }

        @Override
        public void addWidgets(WidgetHolder widgets) {
            widgets.addSlot(EmiStack.of(view.icon()), 2, 12)
                    .appendTooltip(Component.translatable("jei.colossalapiary.one_bee", view.name()));
            widgets.addTexture(EmiTexture.EMPTY_ARROW, 22, 13);
            int i = 0;
            for (var o : view.outputs()) {
                // Only twelve slots fit in the 160-wide display; further outputs get no slot.
                if (i >= 12) break;
                // Six columns at 19 px spacing: i=7 gives column 1, row 1, so x = 44+19 = 63 and y
                // = 2+19 = 21.
                SlotWidget slot = widgets.addSlot(EmiStack.of(o.item()),
                        44 + (i % 6) * 19, 2 + (i / 6) * 19).recipeContext(this);
                for (Component line : ApiaryViews.tooltip(o)) {
                    slot.appendTooltip(line);
                }
                i++;
            }
            // The notes start at y=44, below the second slot row at y=21; the colour is a fully
            // opaque grey in ARGB.
            widgets.addText(Component.translatable("jei.colossalapiary.note"),
                    2, 44, 0xFF606060, false);
            widgets.addText(Component.translatable("jei.colossalapiary.note.2"),
                    2, 54, 0xFF606060, false);
        }
    }
}
