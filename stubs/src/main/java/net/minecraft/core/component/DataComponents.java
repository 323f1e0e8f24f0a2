// Stand-in for net.minecraft.core.component.DataComponents (Minecraft): the vanilla component types used here. Not the real code.
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.component.CustomData;

public class DataComponents {
    /**
     * Only these two of Minecraft's many component types exist in this stub, and the stream codec
     * handed to the builder is not kept by it.
     */
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data");
    public static final DataComponentType<CustomData> ENTITY_DATA = register("entity_data");

    private static DataComponentType<CustomData> register(String name) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, name, DataComponentType.<CustomData>builder().persistent(CustomData.CODEC).networkSynchronized(CustomData.STREAM_CODEC).build());
    }
}
