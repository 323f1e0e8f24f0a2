package com.vallevan.colossalapiary.upgrade;

import com.vallevan.colossalapiary.ModContent;
import com.vallevan.colossalapiary.config.CommonConfig;
import com.vallevan.colossalapiary.config.ServerConfig;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Combined immutable view of everything installed in an apiary.
 *
 * <p>Rules:</p>
 * <ul>
 *   <li>Yield multipliers stack multiplicatively.</li>
 *   <li>Precision is enabled if any upgrade provides it.</li>
 *   <li>The fastest cycle (smallest tick count) wins, floored at 20 ticks.</li>
 *   <li>Bee capacity takes the largest value; the config baseline can only be raised.</li>
 *   <li>The incinerator is read from its own slot and only counts when allowed by config.</li>
 * </ul>
 */
public record UpgradeEffects(double yield, boolean precision, int cycleTicks, int beeSlots, boolean incinerator) {
    /**
     * Stacks must be non-null because get calls isEmpty on each one. With no upgrades, the result
     * is the config baseline.
     */
    public static UpgradeEffects of(Iterable<ItemStack> upgrades, ItemStack incineratorSlot) {
        double yield = 1.0D;
        boolean precision = false;
        int cycle = ServerConfig.get(ServerConfig.INSTANCE.cycleTicks);
        int slots = ServerConfig.get(ServerConfig.INSTANCE.baseBeeSlots);

        for (ItemStack stack : upgrades) {
            ApiaryUpgrade u = get(stack);
            // An incinerator in a regular slot has no effect. Only the dedicated slot counts.
            if (u == null || u.isIncinerator()) {
                continue;
            }
            yield *= u.yieldMultiplier();
            precision |= u.isPrecision();
            // Without this check, a 0 would win the min and then be floored to 20, forcing the
            // fastest cycle.
            if (u.cycleTicksOrZero() > 0) {
                cycle = Math.min(cycle, u.cycleTicksOrZero());
            }
            slots = Math.max(slots, u.beeSlotsOrZero());
        }

        ApiaryUpgrade inc = get(incineratorSlot);
        boolean incinerator = inc != null && inc.isIncinerator()
                && CommonConfig.incineratorAllowed();

        // The floor also covers a configured baseline below 20. For example, a baseline of 10
        // becomes 20.
        return new UpgradeEffects(yield, precision, Math.max(20, cycle), slots, incinerator);
    }

    public double yieldMultiplier() {
        return this.yield;
    }

    @Nullable
    public static ApiaryUpgrade get(ItemStack stack) {
        if (stack.isEmpty()) {
            return null;
        }
        return stack.getItemHolder().getData(ModContent.APIARY_UPGRADE);
    }
}
