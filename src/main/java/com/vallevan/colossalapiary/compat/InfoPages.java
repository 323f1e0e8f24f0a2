/*
 * Builds the static info pages that both viewer plugins show, by handing the consumer one item
 * stack and its description lines per page. The fixed pages for the structure blocks, ports and
 * blank module come first. Each upgrade page follows, with its lines filled in by
 * UpgradeItem.describe from the stack and then a shared upgrades line added. The incinerator page
 * exists only while the common config allows it, so the set of pages depends on config state at
 * the moment forEach runs. Every page gets a new ItemStack, so a caller may keep or change the
 * stack it receives.
 */
package com.vallevan.colossalapiary.compat;

import com.vallevan.colossalapiary.ModContent;
import com.vallevan.colossalapiary.config.CommonConfig;
import com.vallevan.colossalapiary.item.UpgradeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Static "what this is" pages shared by both compats. */
public final class InfoPages {

    private InfoPages() {}

    public static void forEach(BiConsumer<ItemStack, List<Component>> page) {
        // The controller page repeats the shell line used on the casing page, then adds its own
        // controller line.
        page.accept(stack(ModContent.APIARY_CONTROLLER_ITEM), List.of(
                Component.translatable("jei.colossalapiary.shell"),
                Component.translatable("jei.colossalapiary.controller")));
        page.accept(stack(ModContent.APIARY_CASING_ITEM),
                List.of(Component.translatable("jei.colossalapiary.shell")));
        page.accept(stack(ModContent.REINFORCED_APIARY_FRAME_ITEM),
                List.of(Component.translatable("jei.colossalapiary.reinforced_frame")));
        page.accept(stack(ModContent.COLOSSAL_APIARY_FRAME_ITEM),
                List.of(Component.translatable("jei.colossalapiary.colossal_frame")));
        page.accept(stack(ModContent.BEE_PORT_ITEM),
                List.of(Component.translatable("jei.colossalapiary.bee_port")));
        page.accept(stack(ModContent.ITEM_PORT_ITEM),
                List.of(Component.translatable("jei.colossalapiary.item_port")));
        page.accept(stack(ModContent.FLUID_PORT_ITEM),
                List.of(Component.translatable("jei.colossalapiary.fluid_port")));
        page.accept(stack(ModContent.REDSTONE_PORT_ITEM),
                List.of(Component.translatable("jei.colossalapiary.redstone_port")));
        page.accept(stack(ModContent.BLANK_APIARY_MODULE),
                List.of(Component.translatable("jei.colossalapiary.blank_module")));
        // Upgrades carry their effect on the info page.
        List<Supplier<? extends Item>> upgrades =
                new ArrayList<>(List.of(
                ModContent.YIELD_UPGRADE_1, ModContent.YIELD_UPGRADE_2,
                ModContent.YIELD_UPGRADE_3, ModContent.YIELD_UPGRADE_4,
                ModContent.YIELD_UPGRADE_5, ModContent.PRECISION_UPGRADE,
                ModContent.SPEED_UPGRADE_1, ModContent.SPEED_UPGRADE_2,
                ModContent.SPEED_UPGRADE_3, ModContent.CAPACITY_UPGRADE_1,
                ModContent.CAPACITY_UPGRADE_2, ModContent.CAPACITY_UPGRADE_3));
        // Checked on each call, so a config change shows up the next time pages are built; the
        // incinerator is appended last, so its page comes after the other upgrades.
        if (CommonConfig.incineratorAllowed()) {
            upgrades.add(ModContent.BYPRODUCT_INCINERATOR);
        }
        for (var upgrade : upgrades) {
            ItemStack icon = stack(upgrade);
            List<Component> tip = new ArrayList<>();
            // describe writes the upgrade's effect lines into tip first, so the generic upgrades
            // line always comes after them.
            UpgradeItem.describe(icon, tip);
            tip.add(Component.translatable("jei.colossalapiary.upgrades"));
            page.accept(icon, tip);
        }
    }

    /**
     * Resolves the supplier at call time, so this may run only once the items are registered; the
     * result is a new stack of count 1.
     */
    private static ItemStack stack(Supplier<? extends Item> item) {
        return new ItemStack(item.get());
    }
}
