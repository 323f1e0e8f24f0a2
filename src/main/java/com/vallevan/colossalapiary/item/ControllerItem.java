/*
 * Adds a contents summary to the controller block item's tooltip. After the base BlockItem lines,
 * it reads the apiary contents component from the stack and totals the bee and stored-item counts.
 * It also counts installed upgrade entries. It then appends a gold bee line, plus gray upgrade and
 * stored lines only when those are nonzero.
 */
package com.vallevan.colossalapiary.item;

import com.vallevan.colossalapiary.ModContent;
import com.vallevan.colossalapiary.client.Fmt;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Block;

/** Controller block item; its tooltip summarises the apiary contents carried in the
 *  {@code APIARY_CONTENTS} component (bees, installed upgrades, stored items). */
public class ControllerItem extends BlockItem {

    public ControllerItem(Block block, Properties props) {
        super(block, props);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);

        CustomData data = stack.get(ModContent.APIARY_CONTENTS.get());
        // A stack without the component gets only the base tooltip lines.
        if (data == null) return;
        // Missing keys read below yield empty lists or compounds, so absent sections simply count
        // as zero.
        CompoundTag tag = data.copyTag();

        // Upgrades count both the generic upgrade slots and the incinerator slot.
        ListTag beeList = tag.getList("bees", Tag.TAG_COMPOUND);
        // Summed as a long so many large int counts cannot overflow; for example, entries with
        // counts 40 and 25 give 65 bees across 2 entries.
        long beeTotal = 0;
        for (int i = 0; i < beeList.size(); i++) beeTotal += beeList.getCompound(i).getInt("count");
        // Counts list entries, not item counts: two upgrade stacks plus one incinerator stack give
        // 3 whatever their sizes.
        int installedUpgrades = tag.getCompound("upgrades").getList("Items", Tag.TAG_COMPOUND).size()
                + tag.getCompound("incinerator").getList("Items", Tag.TAG_COMPOUND).size();
        long stored = 0;
        ListTag storage = tag.getList("storage", Tag.TAG_COMPOUND);
        for (int i = 0; i < storage.size(); i++) stored += storage.getCompound(i).getInt("count");

        // The bee line is always shown, even with zero bees.
        tooltip.add(Component.translatable("tooltip.colossalapiary.contents.bees",
                Fmt.n(beeTotal), beeList.size()).withStyle(ChatFormatting.GOLD));
        if (installedUpgrades > 0) {
            tooltip.add(Component.translatable("tooltip.colossalapiary.contents.upgrades", installedUpgrades)
                    .withStyle(ChatFormatting.GRAY));
        }
        if (stored > 0) {
            tooltip.add(Component.translatable("tooltip.colossalapiary.contents.stored", Fmt.n(stored))
                    .withStyle(ChatFormatting.GRAY));
        }
    }
}
