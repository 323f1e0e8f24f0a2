package com.vallevan.colossalapiary.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vallevan.colossalapiary.TestWorld;
import com.vallevan.colossalapiary.block.ApiaryControllerBlockEntity;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J22: a server config file read at boot changes the apiary (this class boots its own host). */
class ServerConfigFileTest {
    @TempDir
    static Path configDir;

    @BeforeAll
    static void bootWithOneStorageSlot() throws Exception {
        Files.writeString(configDir.resolve("colossalapiary-server.toml"), "[storage]\nslots = 1\n");
        System.setProperty("neoforge.configDir", configDir.toString());
        TestWorld.server();
    }

    /** J22: storage.slots = 1 leaves one active storage slot: a second item type finds no room. */
    @Test
    void storageSlotsFromTheFileLimitTheStorage() {
        ApiaryControllerBlockEntity apiary = TestWorld.tier1(new BlockPos(3800, 100, 0), "item_port");
        assertEquals(1, apiary.storage().activeSlots());
        assertEquals(0, apiary.storage().add(new ItemStack(Items.RAW_IRON), apiary.storage().limit()));
        assertEquals(10, apiary.storage().add(new ItemStack(Items.RAW_GOLD), 10), "no second slot");
    }
}
