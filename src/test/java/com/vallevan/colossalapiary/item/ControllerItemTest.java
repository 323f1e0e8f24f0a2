/*
 * Builds a tier-one apiary at x 3900 and loads it with bees, an upgrade, the incinerator and
 * stored items. It then breaks the controller with drops on and checks that the single dropped
 * controller item's tooltip sums up those contents, while a fresh controller item shows no lines.
 */
package com.vallevan.colossalapiary.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vallevan.colossalapiary.ApiaryCommands;
import com.vallevan.colossalapiary.ModContent;
import com.vallevan.colossalapiary.TestWorld;
import com.vallevan.colossalapiary.block.ApiaryControllerBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** J13: the dropped controller's tooltip. */
class ControllerItemTest {
    /**
     * Calls appendHoverText directly with a context from the server level and the NORMAL flag, and
     * returns the lines as plain strings.
     */
    private static List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        stack.getItem().appendHoverText(stack, Item.TooltipContext.of(TestWorld.level()), lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }

    /** J13: a broken controller drops one item whose tooltip counts bees, upgrades and stored items. */
    @Test
    void droppedControllerSummarisesItsContents() {
        ApiaryControllerBlockEntity apiary = TestWorld.tier1(new BlockPos(3900, 100, 0), "item_port");
        // 30 iron bees plus 2 gold bees give "32 bees of 2 types".
        apiary.addBees(ApiaryCommands.key(ResourceLocation.parse("productivebees:iron")), 30);
        apiary.addBees(ApiaryCommands.key(ResourceLocation.parse("productivebees:gold")), 2);
        apiary.upgrades().setStackInSlot(0, new ItemStack(ModContent.YIELD_UPGRADE_2.get()));
        // The incinerator slot counts toward the upgrade total, so one yield upgrade and the
        // incinerator give "2 upgrades".
        apiary.incineratorSlot().setStackInSlot(0, new ItemStack(ModContent.BYPRODUCT_INCINERATOR.get()));
        // 2500 raw iron plus 10 raw gold give 2,510 items, printed with a grouping comma.
        apiary.storage().add(new ItemStack(Items.RAW_IRON), 2500);
        apiary.storage().add(new ItemStack(Items.RAW_GOLD), 10);
        BlockPos pos = apiary.getBlockPos();
        // Passing true makes the broken block drop its item; the search box reaches two blocks
        // around the position.
        TestWorld.level().destroyBlock(pos, true);

        List<ItemEntity> drops = TestWorld.level().getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(2));
        assertEquals(1, drops.size());
        assertEquals(List.of("32 bees of 2 types", "2 upgrades", "2,510 items stored"), tooltip(drops.get(0).getItem()));
        assertEquals(List.of(), tooltip(new ItemStack(ModContent.APIARY_CONTROLLER_ITEM.get())), "a fresh controller says nothing");
    }
}
