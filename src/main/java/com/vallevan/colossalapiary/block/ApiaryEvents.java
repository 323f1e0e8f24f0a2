package com.vallevan.colossalapiary.block;

import com.vallevan.colossalapiary.ModContent;
import com.vallevan.colossalapiary.shell.ApiaryRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Keeps the registry coherent with the world: any placed or broken block that an apiary is affected by schedules
 * a tick on that apiary's controller.
 */
public final class ApiaryEvents {
    private ApiaryEvents() {}

    /**
     * Client-side calls are ignored. Registry entries whose controller is unloaded or no longer a
     * controller are skipped, and the rescan is deferred one tick.
     */
    public static void blockChanged(LevelAccessor accessor, BlockPos pos) {
        if (!(accessor instanceof ServerLevel serverLevel)) return;
        for (BlockPos controller : ApiaryRegistry.get(serverLevel).affectedBy(pos)) {
            if (serverLevel.isLoaded(controller) && serverLevel.getBlockState(controller).is(ModContent.APIARY_CONTROLLER.get())) {
                serverLevel.scheduleTick(controller, ModContent.APIARY_CONTROLLER.get(), 1);
            }
        }
    }

    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        // Multi-block placements of apiary parts are not rescanned.
        if (event instanceof BlockEvent.EntityMultiPlaceEvent && event.getPlacedBlock().getBlock() instanceof ApiaryPartBlock) {
            return;
        }
        blockChanged(event.getLevel(), event.getPos());
    }

    public static void onBreak(BlockEvent.BreakEvent event) {
        blockChanged(event.getLevel(), event.getPos());
    }
}
