// Stand-in for net.minecraft.world.inventory.MenuType (Minecraft + NeoForge's IMenuTypeExtension): a registered menu kind that builds the client menu through its factory. Not the real code.
package net.minecraft.world.inventory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> implements IMenuTypeExtension<T> {
    private final MenuSupplier<T> constructor;

    /**
     * The required feature set is dropped here, while Minecraft keeps it as the type's required
     * features.
     */
    public MenuType(MenuSupplier<T> constructor, FeatureFlagSet requiredFeatures) { this.constructor = constructor; }

    public T create(int containerId, Inventory inventory) { return constructor.create(containerId, inventory); }

    @Override
    @SuppressWarnings("unchecked")
    public T create(int containerId, Inventory inventory, RegistryFriendlyByteBuf extraData) {
        if (constructor instanceof IContainerFactory<?> f) return ((IContainerFactory<T>) f).create(containerId, inventory, extraData);
        return create(containerId, inventory);
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}
