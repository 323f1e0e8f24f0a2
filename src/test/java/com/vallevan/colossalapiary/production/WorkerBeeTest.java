/*
 * Runs one production cycle for bees that work their garden. Each case builds its own apiary, puts
 * one item in the first garden slot and reports whether the expected product appears in any
 * storage slot.
 */
package com.vallevan.colossalapiary.production;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vallevan.colossalapiary.ApiaryCommands;
import com.vallevan.colossalapiary.TestWorld;
import com.vallevan.colossalapiary.block.ApiaryControllerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** J6: the bees without hive recipes work what their garden holds. */
class WorkerBeeTest {
    @Test
    void dyeAndLumberBeesWorkTheirGarden() {
        assertTrue(works(4000, "productivebees:dye_bee", Items.POPPY, Items.RED_DYE));
        // A lumber bee given an oak log yields oak logs.
        assertTrue(works(4100, "productivebees:lumber_bee", Items.OAK_LOG, Items.OAK_LOG));
        // A dye bee finds no dye in a block that is not a flower.
        assertTrue(!works(4300, "productivebees:dye_bee", Items.STONE, Items.RED_DYE));
    }

    /**
     * Each call builds a separate apiary at its own x, so earlier cases cannot leave items behind.
     * It adds 8 bees, runs one cycle directly rather than ticking the world, and then scans every
     * storage slot for the product.
     */
    private static boolean works(int x, String bee, Item flower, Item product) {
        ApiaryControllerBlockEntity apiary = TestWorld.tier1(new BlockPos(x, 100, 0), "item_port");
        apiary.addBees(ApiaryCommands.key(ResourceLocation.parse(bee)), 8);
        apiary.garden().setStackInSlot(0, new ItemStack(flower));
        apiary.runCycle(TestWorld.level());
        for (int i = 0; i < apiary.storage().getSlots(); i++) {
            if (apiary.storage().getStackInSlot(i).is(product)) return true;
        }
        return false;
    }
}
