/*
 * Checks what the JEI, EMI and Jade plug-ins hand to their test hosts, which the tests read
 * through the static JeiHost.current, EmiHost.current and JadeHost.current. Expected counts come
 * from two sources: the bee views that ApiaryViews builds from the client level, and every
 * registered item in the mod's namespace. The class boots a client-side game-test server once. The
 * JEI test changes CommonConfig and restarts the JEI host, then restores both in a finally block
 * so the other tests see the default registrations. The Jade test builds its apiaries in TestWorld
 * at x 3500.
 */
package com.vallevan.colossalapiary.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.vallevan.colossalapiary.ApiaryCommands;
import com.vallevan.colossalapiary.ModContent;
import com.vallevan.colossalapiary.TestWorld;
import com.vallevan.colossalapiary.bee.BeeKey;
import com.vallevan.colossalapiary.block.ApiaryControllerBlockEntity;
import com.vallevan.colossalapiary.compat.jei.JeiCompat;
import com.vallevan.colossalapiary.config.CommonConfig;
import dev.emi.emi.EmiHost;
import dev.emi.emi.api.recipe.EmiInfoRecipe;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.SlotWidget;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import mezz.jei.JeiHost;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTestServer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.fluids.FluidStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The JEI, EMI and Jade plug-ins on their stand-in hosts. */
class CompatTest {
    /**
     * Loads the game-test server once for the whole class with Dist.CLIENT; views() and jade()
     * then read Minecraft.getInstance().level.
     */
    @BeforeAll
    static void boot() { GameTestServer.load(Dist.CLIENT); }

    /**
     * The JEI and EMI checks compare against this list by size and, for JEI, by order, so it is
     * rebuilt on each call rather than cached.
     */
    static List<ApiaryViews.BeeView> views() { return ApiaryViews.all(Minecraft.getInstance().level); }

    /**
     * Keeps every registered item whose registry id is in the mod's namespace; the JEI and EMI
     * info checks expect exactly one info page per item in this set.
     */
    static Set<Item> modItems() {
        return BuiltInRegistries.ITEM.stream().filter(i -> BuiltInRegistries.ITEM.getKey(i).getNamespace().equals(com.vallevan.colossalapiary.ModInfo.MODID)).collect(Collectors.toSet());
    }

    /**
     * Casts each info ingredient to ItemStack, so an info page registered for any other ingredient
     * type fails this helper with a ClassCastException.
     */
    static Set<Item> jeiInfoItems() { return JeiHost.current.infos.stream().map(i -> ((ItemStack) i.ingredient()).getItem()).collect(Collectors.toSet()); }

    /**
     * Flattens each line to its plain string, so tooltip assertions compare text and ignore
     * styling.
     */
    static List<String> strings(List<? extends FormattedText> lines) { return lines.stream().map(FormattedText::getString).toList(); }

    /** J19: JEI gets the apiary category with one page per producing bee, info pages for every item, the controller as catalyst; pages show the bee and at most 12 outputs. */
    @Test
    @SuppressWarnings("unchecked")
    void jeiPagesInfoAndCatalyst() {
        JeiHost jei = JeiHost.current;
        // The category map is keyed by id and untyped, hence the unchecked cast to the bee-view
        // category.
        var category = (IRecipeCategory<ApiaryViews.BeeView>) jei.categories.get(JeiCompat.APIARY);
        List<ResourceLocation> types = views().stream().map(ApiaryViews.BeeView::type).toList();
        // Set.copyOf drops duplicates, so equal sizes mean no bee type appears twice; at least ten
        // producing bees are required.
        assertTrue(types.size() >= 10 && Set.copyOf(types).size() == types.size(), types::toString);
        // JEI must receive one recipe per view, in the same order as ApiaryViews.all returns them.
        assertEquals(types, jei.recipes.get(JeiCompat.APIARY).stream().map(v -> ((ApiaryViews.BeeView) v).type()).toList());
        assertTrue(jei.catalysts.get(JeiCompat.APIARY).get(0).is(ModContent.APIARY_CONTROLLER_ITEM.get()));
        // Set equality alone would miss a duplicate info page, so the next line also checks the
        // raw count.
        assertEquals(modItems(), jeiInfoItems());
        assertEquals(modItems().size(), jei.infos.size());

        // orElseThrow fails the test outright if no iron view exists.
        var iron = views().stream().filter(v -> v.type().toString().equals("productivebees:iron")).findFirst().orElseThrow();
        List<JeiHost.Slot> slots = JeiHost.layout(category, iron);
        JeiHost.Slot bee = slots.get(0);
        // The bee slot comes first and is an input at (4, 14); its tooltip names the bee with
        // "One".
        assertEquals(List.of(RecipeIngredientRole.INPUT, 4, 14), List.of(bee.getRole(), bee.x(), bee.y()));
        assertEquals(List.of("One " + iron.name().getString()), strings(bee.tooltip()));
        JeiHost.Slot raw = slots.stream().filter(s -> s.ingredients().get(0) instanceof ItemStack st && st.is(Items.RAW_IRON)).findFirst().orElseThrow();
        assertEquals(RecipeIngredientRole.OUTPUT, raw.getRole());
        // Uses contains rather than equals, so the output slot may carry further lines besides the
        // chance.
        assertTrue(strings(raw.tooltip()).contains("Chance: 40%"), () -> strings(raw.tooltip()).toString());
        JeiHost.Slot honey = slots.stream().filter(s -> s.ingredients().get(0) instanceof FluidStack).findFirst().orElseThrow();
        // The honey output is the only fluid slot, and its tooltip states the amount per bee.
        assertEquals(List.of("100 mB per bee"), strings(honey.tooltip()));

        // Fourteen identical stone outputs exceed the cap: the layout keeps the bee slot plus 12
        // outputs, 13 slots in all.
        var many = new ApiaryViews.BeeView(iron.type(), iron.icon(), iron.name(),
                Collections.nCopies(14, new ApiaryViews.Out(new ItemStack(Items.STONE), 1, 1, false)), FluidStack.EMPTY);
        List<JeiHost.Slot> capped = JeiHost.layout(category, many);
        assertEquals(13, capped.size());
        // The last kept output (index 12) lands at x 48 + 5 * 18 = 138 and y 4 + 19 = 23, which is
        // five 18-pixel column steps and one 19-pixel row step.
        assertEquals(List.of(48 + 5 * 18, 4 + 19), List.of(capped.get(12).x(), capped.get(12).y()));

        // With the incinerator disabled, a restarted JEI host must register one info page fewer,
        // and none for the incinerator item.
        CommonConfig.INSTANCE.incineratorEnabled.set(false);
        try {
            JeiHost.start();
            assertFalse(jeiInfoItems().contains(ModContent.BYPRODUCT_INCINERATOR.get()));
            assertEquals(modItems().size() - 1, JeiHost.current.infos.size());
        } finally {
            CommonConfig.INSTANCE.incineratorEnabled.set(true);
            JeiHost.start();
        }
    }

    /** J20: EMI gets the apiary category with the controller as workstation, one recipe per bee view with distinct ids, and the info recipes. */
    @Test
    void emiPages() {
        EmiHost emi = EmiHost.current;
        // The apiary category is looked up by its id in the mod's namespace; orElseThrow fails if
        // EMI never received it.
        EmiRecipeCategory apiary = emi.categories.stream().filter(c -> c.getId().equals(ModContent.id("apiary"))).findFirst().orElseThrow();
        // Exactly one workstation, the controller, is registered for the category.
        assertEquals(1, emi.workstations.get(apiary).size());
        List<EmiRecipe> bees = emi.recipes.stream().filter(r -> r.getCategory() == apiary).toList();
        assertEquals(views().size(), bees.size());
        // Counting distinct ids catches two bee recipes that were given the same id.
        assertEquals(bees.size(), bees.stream().map(EmiRecipe::getId).distinct().count());
        // Info recipes are counted across all categories and must match the number of mod items.
        assertEquals(modItems().size(), emi.recipes.stream().filter(r -> r instanceof EmiInfoRecipe).count());
    }

    /** J20: an EMI bee page lays out its bee slot and its output slots with the chance lines. */
    @Test
    void emiBeePageWidgets() {
        // EMI bee recipe ids have the path "/apiary/" followed by the bee type's namespace and
        // path.
        EmiRecipe iron = EmiHost.current.recipes.stream().filter(r -> ModContent.id("/apiary/productivebees/iron").equals(r.getId())).findFirst().orElseThrow();
        // Only slot widgets are kept, in widget order, so index 0 is the bee slot.
        List<SlotWidget> slots = EmiHost.widgets(iron).stream().filter(w -> w instanceof SlotWidget).map(w -> (SlotWidget) w).toList();
        SlotWidget bee = slots.get(0);
        // EMI places the bee slot at (2, 12), not at JEI's (4, 14).
        assertEquals(List.of(2, 12), List.of(bee.x, bee.y));
        assertEquals(List.of("One Iron Bee"), strings(bee.tooltip));
        SlotWidget raw = slots.stream().filter(s -> ((EmiStack) s.stack).getItemStack().is(Items.RAW_IRON)).findFirst().orElseThrow();
        // The output slot must point back at its own recipe.
        assertSame(iron, raw.recipe);
        assertTrue(strings(raw.tooltip).contains("Chance: 40%"), () -> strings(raw.tooltip).toString());
    }

    /**
     * Asks the Jade host for the tooltip lines at pos, passing both the server level and the
     * client level, and returns them as plain strings.
     */
    static List<String> jade(BlockPos pos) {
        return strings(snownee.jade.JadeHost.current.tooltip(TestWorld.level(), Minecraft.getInstance().level, null, pos));
    }

    /** J21: Jade shows a formed controller's status, bees and cycle, the shell error of an unformed one, a port's controller, nothing for an unlinked port. */
    @Test
    void jadeTooltips() {
        ApiaryControllerBlockEntity a = TestWorld.tier1(new BlockPos(3500, 100, 0), "item_port");
        a.addBees(new BeeKey(ResourceLocation.parse("productivebees:configurable_bee"),
                ResourceLocation.parse("productivebees:iron"), ApiaryCommands.PLAIN_GENES), 5);
        TestWorld.tick(1);
        // Setting progress to a quarter of the cycle gives "Cycle: 25%"; for example, a 400-tick
        // cycle gives progress 100.
        a.setProgress(a.cycleTicks() / 4);
        List<String> formed = List.of("Tier I - " + Component.translatable(a.status().key()).getString(),
                "Bees: 5 / " + a.beeSlots(), "Cycle: 25%");
        assertEquals(formed, jade(a.getBlockPos()));
        // The block three east and three south of the controller reports the same three lines as
        // the controller itself.
        assertEquals(formed, jade(a.getBlockPos().offset(3, 0, 3)));

        BlockPos lone = new BlockPos(3500, 100, 60);
        // A bare controller with an item port five blocks east has no shell, so it stays unformed.
        TestWorld.command(lone, "setblock ~ ~ ~ colossalapiary:apiary_controller[facing=north]");
        TestWorld.command(lone, "setblock ~5 ~ ~ colossalapiary:item_port");
        TestWorld.tick(2);
        var lonely = (ApiaryControllerBlockEntity) TestWorld.level().getBlockEntity(lone);
        List<String> unformed = jade(lone);
        assertEquals(2, unformed.size(), unformed::toString);
        // An unformed controller shows two lines, and the second is its last shell error as text.
        assertEquals(lonely.lastError().getString(), unformed.get(1));
        // The port beside the unformed controller is not linked to it and shows nothing.
        assertEquals(List.of(), jade(lone.offset(5, 0, 0)));
    }
}
