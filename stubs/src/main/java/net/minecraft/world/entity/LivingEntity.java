// Stand-in for net.minecraft.world.entity.LivingEntity (Minecraft): an entity with equipment slots and hands. Not the real code.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

    /**
     * Saves nothing here; Minecraft's LivingEntity writes health, effects and attributes, among
     * others.
     */
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {}

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {}

    public abstract ItemStack getItemBySlot(EquipmentSlot slot);
    public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);
    public boolean hasInfiniteMaterials() { return false; }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
}
