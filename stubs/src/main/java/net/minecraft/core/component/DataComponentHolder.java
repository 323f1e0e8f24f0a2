// Stand-in for net.minecraft.core.component.DataComponentHolder (Minecraft): something carrying a DataComponentMap (item stacks). Not the real code.
package net.minecraft.core.component;

public interface DataComponentHolder {
    DataComponentMap getComponents();
    default <T> T get(DataComponentType<? extends T> type) { return getComponents().get(type); }
    default boolean has(DataComponentType<?> type) { return getComponents().has(type); }
}
