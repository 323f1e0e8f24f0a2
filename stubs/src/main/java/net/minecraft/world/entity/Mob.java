// Stand-in for net.minecraft.world.entity.Mob (Minecraft): a living entity with its own equipment (no AI). Not the real code.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
}
