// Stand-in for net.minecraft.world.entity.player.Player (Minecraft + NeoForge extension): inventory, hands, shift state, permissions, recorded client messages, drops, menus. Not the real code.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final GameProfile gameProfile;
    /** The open menu; null while none is open (no inventory-menu stand-in). */
    public AbstractContainerMenu containerMenu;
    /** Stand-in: every message shown to this player (chat and action bar), in order. */
    public final List<Component> receivedMessages = new ArrayList<>();

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
        setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        setYRot(yRot);
    }

    public abstract boolean isSpectator();
    public abstract boolean isCreative();
    public boolean hasInfiniteMaterials() { return isCreative(); }
    public GameProfile getGameProfile() { return gameProfile; }
    public Inventory getInventory() { return inventory; }
    public Component getName() { return Component.literal(gameProfile.getName()); }
    public void displayClientMessage(Component message, boolean actionBar) { receivedMessages.add(message); }
    public void sendSystemMessage(Component message) { receivedMessages.add(message); }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.ordinal() - 2);
        };
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(slot.ordinal() - 2, stack);
        }
    }

    /** Throws the stack from eye height into the level (server side). */
    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        if (stack.isEmpty()) return null;
        // throwRandomly is ignored here, and the item gets no motion or pickup delay; Minecraft's
        // drop gives the item a throw velocity, random when asked, and a pickup delay.
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        if (!level().isClientSide) level().addFreshEntity(item);
        return item;
    }

    public boolean canInteractWithBlock(BlockPos pos, double buffer) {
        double reach = (isCreative() ? 5.0 : 4.5) + buffer;
        return new AABB(pos).distanceToSqr(getEyePosition()) < reach * reach;
    }

    /** NeoForge: opens a menu whose client side is built from the block position. */
    public OptionalInt openMenu(MenuProvider provider, BlockPos pos) { return openMenu(provider, buf -> buf.writeBlockPos(pos)); }

    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) { return OptionalInt.empty(); }

    /**
     * Minecraft falls back to the player's own inventory menu here instead of null.
     */
    public void closeContainer() { containerMenu = null; }
}
