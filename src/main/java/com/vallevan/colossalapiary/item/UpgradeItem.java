/*
 * Builds the tooltip for upgrade items. The public static describe resolves the stack's upgrade
 * through UpgradeEffects and adds one gray line per effect it carries. It then adds a closing
 * dark-gray slot-rule line, and a red warning when the incinerator is disabled by config. fmt
 * turns multipliers and seconds into short strings.
 */
package com.vallevan.colossalapiary.item;

import com.vallevan.colossalapiary.config.CommonConfig;
import com.vallevan.colossalapiary.upgrade.ApiaryUpgrade;
import com.vallevan.colossalapiary.upgrade.UpgradeEffects;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class UpgradeItem extends Item {

    public UpgradeItem(Properties props) {
        super(props);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // super is not called, so the tooltip holds only describe's lines.
        describe(stack, tooltip);
    }

    /** Order is fixed (Yield, Precision, Speed, Capacity, Incinerator) regardless of which fields the item has. */
    public static void describe(ItemStack stack, List<Component> out) {
        ApiaryUpgrade up = UpgradeEffects.get(stack);
        // Stacks with no upgrade effect get no lines at all.
        if (up == null) return;
        ChatFormatting body = ChatFormatting.GRAY;

        // A multiplier of exactly 1.0 changes nothing and is omitted.
        if (up.yieldMultiplier() != 1.0) {
            out.add(Component.translatable("tooltip.colossalapiary.yield", fmt(up.yieldMultiplier())).withStyle(body));
        }
        if (up.isPrecision()) {
            // Qualitative; the line carries no value.
            out.add(Component.translatable("tooltip.colossalapiary.precision").withStyle(body));
        }
        if (up.cycleTicksOrZero() > 0) {
            // Ticks shown as seconds at 20 per second: 30 ticks gives "1.5", 40 gives "2".
            out.add(Component.translatable("tooltip.colossalapiary.speed", fmt(up.cycleTicksOrZero() / 20.0)).withStyle(body));
        }
        if (up.beeSlotsOrZero() > 0) {
            out.add(Component.translatable("tooltip.colossalapiary.capacity", up.beeSlotsOrZero()).withStyle(body));
        }
        // Every upgrade ends with exactly one slot-rule line: the incinerator's dedicated slot, or
        // one-per-type for all others.
        if (up.isIncinerator()) {
            out.add(Component.translatable("tooltip.colossalapiary.incinerator").withStyle(body));
            if (!CommonConfig.incineratorAllowed()) {
                // Disabled by config: tell the player why it does nothing.
                out.add(Component.translatable("tooltip.colossalapiary.incinerator.disabled").withStyle(ChatFormatting.RED));
            }
            out.add(Component.translatable("tooltip.colossalapiary.incinerator_slot").withStyle(ChatFormatting.DARK_GRAY));
        } else {
            out.add(Component.translatable("tooltip.colossalapiary.one_per_type").withStyle(ChatFormatting.DARK_GRAY));
        }
    }

    /** Integer if whole, else two decimals — {@code 1_500_000.0} reads {@code "1500000"}, not {@code "1.5E6"}. */
    private static String fmt(double v) {
        // Whole values are cast to long so no ".0" is printed; for example, 3.0 gives "3".
        if (v == Math.rint(v)) return String.valueOf((long) v);
        // Rounds to two places: 1.256 times 100 is 125.6, rounded to 126, divided back to 1.26.
        double r = Math.round(v * 100.0) / 100.0;
        return String.valueOf(r);
    }
}
