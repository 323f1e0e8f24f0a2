package com.vallevan.colossalapiary.bee;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vallevan.colossalapiary.TestWorld;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import org.junit.jupiter.api.Test;

/** J17: a server data reload clears the bee caches; a client tag sync does not. */
class ReloadTest {
    /** J17: server.reloadData() bumps the cache generation; tags received from a server leave it. */
    @Test
    void serverReloadClearsTheBeeCaches() {
        var server = TestWorld.server();
        int before = PbBridge.generation();
        server.reloadData();
        assertEquals(before + 1, PbBridge.generation());
        NeoForge.EVENT_BUS.post(new TagsUpdatedEvent(TestWorld.level().registryAccess(), true, false));
        assertEquals(before + 1, PbBridge.generation());
    }
}
