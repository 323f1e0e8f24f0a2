/*
 * Boots the server and checks in one pass that every registration the mod makes is bound: blocks,
 * the complete item list, the creative tab's contents and icon, the block entity, menu and data
 * component types, the incinerator condition and the upgrade data map. It then builds two formed
 * shells to show that the item and fluid port capabilities answer, and finally confirms the mod
 * registers one common and one server config. ITEMS fixes both which item ids exist and the order
 * the creative tab must list them in.
 */
package com.vallevan.colossalapiary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestServer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.flag.FeatureFlags;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.registries.RegistryManager;
import org.junit.jupiter.api.Test;

/** J1: the mod loads through the stand-in loader as NeoForge would load it. */
class ModLoadingTest {
    /**
     * The first eight entries are also blocks; the rest are items only. The order is the creative
     * tab order that the check further down compares against.
     */
    static final List<String> ITEMS = List.of("apiary_casing", "reinforced_apiary_frame", "colossal_apiary_frame",
            "apiary_controller", "bee_port", "item_port", "fluid_port", "redstone_port", "blank_apiary_module",
            "yield_upgrade_1", "yield_upgrade_2", "yield_upgrade_3", "yield_upgrade_4", "yield_upgrade_5",
            "precision_upgrade", "speed_upgrade_1", "speed_upgrade_2", "speed_upgrade_3",
            "capacity_upgrade_1", "capacity_upgrade_2", "capacity_upgrade_3", "byproduct_incinerator");

    @Test
    void modLoadsWithEveryRegistrationBound() {
        GameTestServer server = GameTestServer.load();
        // subList(0, 8) covers indices 0 to 7, that is apiary_casing through redstone_port.
        for (String block : ITEMS.subList(0, 8)) {
            assertTrue(BuiltInRegistries.BLOCK.containsKey(ModContent.id(block)), block);
        }
        // Both sides are sorted, so a missing or extra item fails here while tab order is left to
        // the next check.
        List<String> registered = BuiltInRegistries.ITEM.keySet().stream()
                .filter(id -> id.getNamespace().equals(ModInfo.MODID)).map(id -> id.getPath()).sorted().toList();
        assertEquals(ITEMS.stream().sorted().toList(), registered);

        CreativeModeTab tab = ModContent.TAB.get();
        // The tab has to build its contents before getDisplayItems returns anything; the false
        // flag leaves out operator-only entries.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.DEFAULT_FLAGS, false, server.registryAccess()));
        // Compared unsorted, so this checks the display order as well as the set.
        assertEquals(ITEMS, tab.getDisplayItems().stream()
                .map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).toList());
        assertSame(ModContent.APIARY_CONTROLLER_ITEM.get(), tab.getIconItem().getItem());

        assertEquals(ModContent.id("apiary_controller"), BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(ModContent.CONTROLLER_BE.get()));
        // Every port kind shares the single block entity type registered under the id port.
        assertEquals(ModContent.id("port"), BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(ModContent.PORT_BE.get()));
        assertEquals(ModContent.id("apiary_controller"), BuiltInRegistries.MENU.getKey(ModContent.CONTROLLER_MENU.get()));
        assertEquals(ModContent.id("apiary_contents"), BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(ModContent.APIARY_CONTENTS.get()));
        assertNotNull(ModContent.INCINERATOR_CONDITION.get());
        // The data map must be the same instance the mod holds, not merely one with the same id.
        assertSame(ModContent.APIARY_UPGRADE, RegistryManager.getDataMap(Registries.ITEM, ModContent.id("apiary_upgrade")));
        assertNotNull(new ItemStack(ModContent.YIELD_UPGRADE_1.get()).getItemHolder().getData(ModContent.APIARY_UPGRADE));

        // The port capabilities answer for the ports of a formed apiary.
        BlockPos itemPort = TestWorld.tier1(new BlockPos(2000, 100, 0), "item_port").getBlockPos().offset(3, 0, 3);
        // tier1 puts the controller at front+(0,3,0) and the port at front+(3,3,3), so the
        // controller position offset by (3,0,3) is the port; the two shells sit 100 blocks apart
        // in x, and the null side asks without naming a face.
        assertNotNull(TestWorld.level().getCapability(Capabilities.ItemHandler.BLOCK, itemPort, null));
        BlockPos fluidPort = TestWorld.tier1(new BlockPos(2100, 100, 0), "fluid_port").getBlockPos().offset(3, 0, 3);
        assertNotNull(TestWorld.level().getCapability(Capabilities.FluidHandler.BLOCK, fluidPort, null));

        // A list holding just COMMON means the mod registered exactly one common config.
        List<ModConfig.Type> types = ConfigTracker.INSTANCE.configs(ModConfig.Type.COMMON).stream()
                .filter(c -> c.getModId().equals(ModInfo.MODID)).map(ModConfig::getType).toList();
        assertEquals(List.of(ModConfig.Type.COMMON), types);
        // Exactly one server config is expected alongside it.
        assertEquals(1, ConfigTracker.INSTANCE.configs(ModConfig.Type.SERVER).stream()
                .filter(c -> c.getModId().equals(ModInfo.MODID)).count());
    }
}
