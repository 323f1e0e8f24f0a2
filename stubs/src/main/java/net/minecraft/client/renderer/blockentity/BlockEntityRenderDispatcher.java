// Stand-in for Minecraft's BlockEntityRenderDispatcher (client): runs a block entity's renderer with its light. Not the real code.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.Map;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderDispatcher {
    private Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers;
    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity) {
        // built on first use, as the real one does on resource reload
        if (renderers == null) renderers = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context());
        return (BlockEntityRenderer<E>) renderers.get(blockEntity.getType());
    }

    public <E extends BlockEntity> void render(E blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource) {
        BlockEntityRenderer<E> renderer = getRenderer(blockEntity);
        if (renderer == null || !blockEntity.hasLevel()) return;
        renderer.render(blockEntity, partialTick, poseStack, bufferSource,
                LevelRenderer.getLightColor(blockEntity.getLevel(), blockEntity.getBlockPos()), OverlayTexture.NO_OVERLAY);
    }
}
