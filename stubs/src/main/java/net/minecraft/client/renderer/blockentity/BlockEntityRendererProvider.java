// Stand-in for Minecraft's BlockEntityRendererProvider (client): makes a renderer; its context bakes the bee model. Not the real code.
package net.minecraft.client.renderer.blockentity;

import java.util.*;
import net.minecraft.client.model.geom.*;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    class Context {
        /**
         * Only the bee layer is built here, from hard-coded cubes; Minecraft's context bakes any
         * registered layer from its model set and fails only for unknown ones.
         */
        public ModelPart bakeLayer(ModelLayerLocation layer) {
            if (!layer.equals(ModelLayers.BEE)) throw new IllegalArgumentException("No model for layer " + layer);
            Map<String, ModelPart> body = new LinkedHashMap<>(), bone = new LinkedHashMap<>();
            body.put("stinger", part(0, 0, 0, 0, new ModelPart.Cube(26, 7, 0, -1, 5, 0, 1, 2, 0, false)));
            body.put("left_antenna", part(0, -2, -5, 0, new ModelPart.Cube(2, 0, 1.5F, -2, -3, 1, 2, 3, 0, false)));
            body.put("right_antenna", part(0, -2, -5, 0, new ModelPart.Cube(2, 3, -2.5F, -2, -3, 1, 2, 3, 0, false)));
            bone.put("body", new ModelPart(List.of(new ModelPart.Cube(0, 0, -3.5F, -4, -5, 7, 7, 10, 0, false)), body));
            bone.put("right_wing", part(-1.5F, -4, -3, -0.2618F, new ModelPart.Cube(0, 18, -9, 0, 0, 9, 0, 6, 0.001F, false)));
            bone.put("left_wing", part(1.5F, -4, -3, 0.2618F, new ModelPart.Cube(0, 18, 0, 0, 0, 9, 0, 6, 0.001F, true)));
            String[] legs = {"front_legs", "middle_legs", "back_legs"};
            for (int i = 0; i < 3; i++) bone.put(legs[i], part(1.5F, 3, -2 + 2 * i, 0, new ModelPart.Cube(26, 1 + 2 * i, -5, 0, 0, 7, 2, 0, 0, false)));
            ModelPart bonePart = new ModelPart(List.of(), bone);
            bonePart.y = 19;
            return new ModelPart(List.of(), Map.of("bone", bonePart));
        }

        private static ModelPart part(float x, float y, float z, float yRot, ModelPart.Cube cube) {
            ModelPart p = new ModelPart(List.of(cube), Map.of());
            p.x = x;
            p.y = y;
            p.z = z;
            p.yRot = yRot;
            return p;
        }
    }
}
