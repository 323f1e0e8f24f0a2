// Stand-in for Minecraft's BlockEntityRenderer (client + NeoForge's render-box extension): draws a block entity. Not the real code.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;

public interface BlockEntityRenderer<T extends BlockEntity> {
    void render(T blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay);

    default boolean shouldRenderOffScreen(T blockEntity) { return false; }

    default AABB getRenderBoundingBox(T blockEntity) { return new AABB(blockEntity.getBlockPos()); }
}
