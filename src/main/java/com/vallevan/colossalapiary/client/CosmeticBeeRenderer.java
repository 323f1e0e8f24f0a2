package com.vallevan.colossalapiary.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.vallevan.colossalapiary.block.ApiaryControllerBlockEntity;
import com.vallevan.colossalapiary.config.ClientConfig;
import com.vallevan.colossalapiary.shell.ShellLayout;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.AABB;

/** Draws a capped number of decorative bees flying inside a formed hive. The
 *  motion is a pure function of time and bee index - no RNG in the renderer. */
public class CosmeticBeeRenderer implements BlockEntityRenderer<ApiaryControllerBlockEntity> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.withDefaultNamespace("textures/entity/bee/bee.png");

    private final ModelPart root;
    private final ModelPart rightWing;
    private final ModelPart leftWing;

    public CosmeticBeeRenderer(BlockEntityRendererProvider.Context context) {
        this.root = context.bakeLayer(ModelLayers.BEE);
        ModelPart bone = root.getChild("bone");
        this.rightWing = bone.getChild("right_wing");
        this.leftWing = bone.getChild("left_wing");
    }

    @Override
    public void render(ApiaryControllerBlockEntity be, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        ShellLayout layout = be.layout();
        if (!be.isFormed() || layout == null || be.getLevel() == null
                || !ClientConfig.get(ClientConfig.INSTANCE.cosmeticBees)) {
            return;
        }
        // The count is capped both by config and by the hive's bee total, so an empty hive draws
        // nothing.
        int n = Math.min(ClientConfig.get(ClientConfig.INSTANCE.maxCosmeticBees), be.clientBeeTotal());
        if (n <= 0) return;

        BoundingBox inside = layout.insideBox();
        BlockPos origin = be.getBlockPos();
        // The centre is relative to the controller, where the pose starts. The +1 is there because
        // max is inclusive: minX 10 and maxX 14 give 12.5.
        double cx = (inside.minX() + inside.maxX() + 1) / 2.0 - origin.getX();
        double cy = (inside.minY() + inside.maxY() + 1) / 2.0 - origin.getY();
        double cz = (inside.minZ() + inside.maxZ() + 1) / 2.0 - origin.getZ();
        // Leave a margin off the walls so a bee never clips into a frame block.
        double rx = (inside.getXSpan() - 1.2) / 2.0;
        double ry = (inside.getYSpan() - 1.2) / 2.0;
        double rz = (inside.getZSpan() - 1.2) / 2.0;
        // Game time is wrapped at 24000 so the float stays small enough to keep partialTick's
        // fraction.
        float time = be.getLevel().getGameTime() % 24000L + partialTick;

        VertexConsumer consumer = buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        for (int i = 0; i < n; i++) {
            // Per-bee frequency offsets from the golden angle - organic enough
            // not to move in lockstep, and pure arithmetic on (time, i).
            double t = time * 0.02 * (0.6 + 0.08 * (i % 5));
            double ph = i * 2.399;
            double x = cx + rx * 0.9 * Math.sin(t + ph) * Math.cos(t * 0.37 + ph * 0.5);
            double y = cy + ry * 0.8 * Math.sin(t * 0.73 + ph * 1.7);
            double z = cz + rz * 0.9 * Math.cos(t * 0.91 + ph) * Math.sin(t * 0.29 + ph * 0.3 + 1);

            // Face the direction of travel (finite difference on the same
            // parametric path; cheaper than the derivative).
            double t2 = t + 0.05;
            double nx = cx + rx * 0.9 * Math.sin(t2 + ph) * Math.cos(t2 * 0.37 + ph * 0.5);
            double nz = cz + rz * 0.9 * Math.cos(t2 * 0.91 + ph) * Math.sin(t2 * 0.29 + ph * 0.3 + 1);
            float yaw = (float) Math.toDegrees(Math.atan2(nx - x, nz - z));

            // Light the bee by the block it is flying through.
            BlockPos at = BlockPos.containing(origin.getX() + x, origin.getY() + y, origin.getZ() + z);
            int beeLight = LevelRenderer.getLightColor(be.getLevel(), at);

            float flap = time * 2.1F + i;
            // The wing parts are shared by every bee, so their angles are set again before each
            // render. The left wing mirrors the right one's z swing.
            rightWing.yRot = 0F;
            rightWing.zRot = Mth.cos(flap) * Mth.PI * 0.15F;
            leftWing.xRot = rightWing.xRot;
            leftWing.yRot = 0F;
            leftWing.zRot = -rightWing.zRot;

            pose.pushPose();
            pose.translate(x, y, z);
            pose.mulPose(Axis.YP.rotationDegrees(yaw));
            pose.scale(-0.5F, -0.5F, 0.5F);    // flip the model upright, at half size
            pose.translate(0.0, -1.4, 0.0);    // model origin is at the floor
            root.render(pose, consumer, beeLight, OverlayTexture.NO_OVERLAY);
            pose.popPose();
        }
    }

    @Override
    public boolean shouldRenderOffScreen(ApiaryControllerBlockEntity be) {
        // The controller is only one block of the hive - never cull the whole
        // swarm because that block left the frustum.
        return true;
    }

    @Override
    public AABB getRenderBoundingBox(ApiaryControllerBlockEntity be) {
        ShellLayout layout = be.layout();
        // Without a layout, culling falls back to the controller block alone.
        if (layout == null) return new AABB(be.getBlockPos());
        return AABB.of(layout.shellBox());
    }
}
