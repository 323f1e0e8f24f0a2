/*
 * Exercises the apiary shell on the shared TestWorld level. It covers player placement of the
 * controller, a shell that overlaps an already formed one, a protection veto raised through the
 * NeoForge event bus, and the saved ApiaryRegistry. Each test works at its own coordinates, well
 * apart from the others. The veto listener is global while it is registered, so it is removed in a
 * finally block. The registry test clears the data storage's cache so that its entries are read
 * back from the disk map.
 */
package com.vallevan.colossalapiary.shell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.vallevan.colossalapiary.ModContent;
import com.vallevan.colossalapiary.TestWorld;
import com.vallevan.colossalapiary.block.ApiaryControllerBlock;
import com.vallevan.colossalapiary.block.ApiaryControllerBlockEntity;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.saveddata.DimensionDataStorage;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import org.junit.jupiter.api.Test;

/** J2's player placement, J3 cases the GameTests lack, and J4's saved registry. */
class ShellTest {
    /** J2: a player standing south places the controller item: it faces them and records them as owner. */
    @Test
    void placedControllerFacesThePlayerAndRecordsTheOwner() {
        ServerLevel level = TestWorld.level();
        BlockPos pos = new BlockPos(1200, 100, 0);
        // The player gets a random UUID, so the owner check below cannot match a leftover value.
        ServerPlayer player = new ServerPlayer(TestWorld.server(), level, new GameProfile(UUID.randomUUID(), "builder"));
        // The player stands three blocks south of the target with yaw 180, looking north toward
        // it, so the placed controller must face south, back at them.
        player.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 3.5, 180f, 0f);
        ItemStack stack = new ItemStack(ModContent.APIARY_CONTROLLER_ITEM.get());
        ((BlockItem) stack.getItem()).place(new BlockPlaceContext(level, player, InteractionHand.MAIN_HAND, stack,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
        assertEquals(Direction.SOUTH, level.getBlockState(pos).getValue(ApiaryControllerBlock.FACING));
        // The owner is read back from the block entity's saved NBT under "owner".
        assertEquals(player.getUUID(), level.getBlockEntity(pos).saveWithoutMetadata(level.registryAccess()).getUUID("owner"));
    }

    @Test
    void shellOverlappingAnotherFormedShellIsShared() {
        // The first shell must form on its own; the assertion message carries its last error if it
        // does not.
        ApiaryControllerBlockEntity first = TestWorld.tier1(new BlockPos(1000, 100, 0), "item_port");
        assertTrue(first.isFormed(), () -> "first forms: " + first.lastError());
        // The second shell shares the first one's east wall.
        ApiaryControllerBlockEntity second = TestWorld.tier1(new BlockPos(1006, 100, 0), "item_port");
        assertFalse(second.isFormed());
        assertEquals("message.colossalapiary.shared_shell", TestWorld.key(second.lastError()));
        // The reported bad position is the controller of the shell that already holds the shared
        // wall.
        assertEquals(first.getBlockPos(), second.lastBadPos());
    }

    @Test
    void protectionListenerVetoesTheClaim() {
        // Cancels every multi-place event while registered, so each shell claim is refused.
        Consumer<BlockEvent.EntityMultiPlaceEvent> veto = e -> e.setCanceled(true);
        NeoForge.EVENT_BUS.addListener(veto);
        try {
            ApiaryControllerBlockEntity apiary = TestWorld.tier1(new BlockPos(1100, 100, 0), "item_port");
            assertFalse(apiary.isFormed());
            assertEquals("message.colossalapiary.protected", TestWorld.key(apiary.explain().error()));
        } finally {
            // Without this, every later tier1 build in the same run would be vetoed too.
            NeoForge.EVENT_BUS.unregister(veto);
        }
    }

    @Test
    void registrySurvivesSaveAndLoadAndDropsMalformedEntries() {
        DimensionDataStorage storage = TestWorld.level().getDataStorage();
        ApiaryRegistry registry = ApiaryRegistry.get(TestWorld.level());
        BlockPos controller = new BlockPos(-500, 64, -500);
        // The controller at (-500, 64, -500) has a box spanning -510 to -490 on x and z and 54 to
        // 74 on y.
        registry.put(new ApiaryRegistry.Entry(controller, new BoundingBox(-510, 54, -510, -490, 74, -490), null));
        storage.save();
        // A second entry without a reach cannot be placed and must be dropped on load.
        CompoundTag broken = new CompoundTag();
        broken.putIntArray("controller", new int[]{1, 2, 3});
        // The malformed compound is added straight into the saved data's apiaries list after save,
        // so only loading can reject it.
        storage.disk().get("colossalapiary_apiaries").getCompound("data").getList("apiaries", Tag.TAG_COMPOUND).add(broken);
        // Clearing the cache makes the next get build a new registry from the disk copy.
        storage.clearCache();
        ApiaryRegistry loaded = ApiaryRegistry.get(TestWorld.level());
        assertEquals(registry.get(controller), loaded.get(controller));
        // The point (-495, 60, -495) lies inside the saved box, so the loaded registry lists the
        // controller as affected.
        assertEquals(java.util.List.of(controller), loaded.affectedBy(new BlockPos(-495, 60, -495)));
        // The malformed entry at (1, 2, 3) was dropped on load, so nothing is registered there.
        assertNull(loaded.get(new BlockPos(1, 2, 3)));
    }
}
