package com.vallevan.colossalapiary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.gametest.framework.GameTestServer;
import org.junit.jupiter.api.Test;

/** J23: every GameTest of the mod runs on the stand-in GameTest server and passes. */
class GameTestsTest {
    @Test
    void everyGameTestPasses() {
        List<GameTestServer.Result> results = TestWorld.server().runGameTests();
        assertTrue(results.size() >= 50, "GameTests found: " + results.size());
        assertEquals(List.of(), results.stream().filter(r -> !r.passed()).map(Object::toString).toList());
    }
}
