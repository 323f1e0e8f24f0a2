// Stand-in for Productive Bees' item registry (Productive Bees): the cages, wax and the configurable honeycomb. Not the real code.
package cy.jdkdigital.productivebees.init;

import cy.jdkdigital.productivebees.ProductiveBees;
import cy.jdkdigital.productivebees.common.item.BeeCage;
import cy.jdkdigital.productivebees.common.item.SturdyBeeCage;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(ProductiveBees.MODID);

    public static final DeferredItem<BeeCage> BEE_CAGE = ITEMS.register("bee_cage", () -> new BeeCage(new Item.Properties()));
    public static final DeferredItem<SturdyBeeCage> STURDY_BEE_CAGE =
            ITEMS.register("sturdy_bee_cage", () -> new SturdyBeeCage(new Item.Properties()));
    public static final DeferredItem<Item> WAX = ITEMS.register("wax", () -> new Item(new Item.Properties()));
    /** One comb item for every configurable bee; the bee type rides in {@link ModDataComponents#BEE_TYPE}. */
    public static final DeferredItem<Item> CONFIGURABLE_HONEYCOMB =
            ITEMS.register("configurable_honeycomb", () -> new Item(new Item.Properties()));

    private ModItems() {}
}
