/*
 * Splits tooltip work between server and client. The Data provider, registered for controller and
 * port block entities, copies the controller's state into a "colossalapiary" compound on the
 * server. The Tooltip provider, registered for controller and port blocks, reads that compound
 * back on the client. A port reports the controller it resolves to and sends nothing when it has
 * none. Status travels as an enum ordinal and the error as JSON text, so both sides depend on the
 * same Status order and on each level's registry access.
 */
package com.vallevan.colossalapiary.compat.jade;

import com.vallevan.colossalapiary.ModContent;
import com.vallevan.colossalapiary.block.ApiaryControllerBlock;
import com.vallevan.colossalapiary.block.ApiaryControllerBlockEntity;
import com.vallevan.colossalapiary.block.PortBlock;
import com.vallevan.colossalapiary.block.PortBlockEntity;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

/**
 * Jade (WAILA) plugin (discovered via the {@link WailaPlugin} annotation).
 * Controllers and ports report the apiary status, tier, bees and cycle
 * progress; a broken shell shows the exact error.
 */
@WailaPlugin
public class JadeCompat implements IWailaPlugin {

    /**
     * Returned by both providers below.
     */
    private static final ResourceLocation UID = ModContent.id("apiary");

    @Override
    public void register(IWailaCommonRegistration registration) {
        // Server data is registered by block entity class; the client tooltip below is registered
        // by block class.
        registration.registerBlockDataProvider(Data.INSTANCE, ApiaryControllerBlockEntity.class);
        registration.registerBlockDataProvider(Data.INSTANCE, PortBlockEntity.class);
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerBlockComponent(Tooltip.INSTANCE, ApiaryControllerBlock.class);
        registration.registerBlockComponent(Tooltip.INSTANCE, PortBlock.class);
    }

    /** Ports proxy their controller's live state. */
    enum Data implements IServerDataProvider<BlockAccessor> {
        INSTANCE;

        @Override
        public void appendServerData(CompoundTag data, BlockAccessor accessor) {
            ApiaryControllerBlockEntity controller = null;
            // A controller reports itself; a port may resolve to null, and then nothing is written
            // and the client takes its empty-tag branch.
            if (accessor.getBlockEntity() instanceof ApiaryControllerBlockEntity apiary) {
                controller = apiary;
            } else if (accessor.getBlockEntity() instanceof PortBlockEntity port) {
                controller = port.controller();
            }
            if (controller == null) return;
            CompoundTag tag = new CompoundTag();
            tag.putInt("status", controller.status().ordinal());
            tag.putString("tier", controller.tier().roman());
            tag.putInt("bees", controller.bees().total());
            tag.putInt("slots", controller.beeSlots());
            // Whole percent of the cycle, capped at 100; the Math.max keeps a zero cycle length
            // from dividing by zero. Example: progress 150 of 600 ticks gives 150*100/600 = 25.
            tag.putInt("percent", (int) Math.min(100L, controller.progress() * 100L
                    / Math.max(1, controller.cycleTicks())));
            // The error is sent only while the shell is unformed, so it disappears as soon as the
            // structure forms.
            if (!controller.isFormed() && controller.lastError() != null) {
                // Sent as JSON text and parsed back on the client with that side's registry
                // access.
                tag.putString("error", Component.Serializer.toJson(
                        controller.lastError(), accessor.getLevel().registryAccess()));
            }
            // Stored under the mod's own key, which the client reads back from the server data.
            data.put("colossalapiary", tag);
        }

        @Override
        public ResourceLocation getUid() {
            return UID;
        }
    }

    enum Tooltip implements IBlockComponentProvider {
        INSTANCE;

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            CompoundTag tag = accessor.getServerData().getCompound("colossalapiary");
            // An empty tag means the server sent nothing: a controller then shows NOT_FORMED in
            // red, and a port shows no line.
            if (tag.isEmpty()) {
                if (accessor.getBlock() instanceof ApiaryControllerBlock) {
                    tooltip.add(Component.translatable(ApiaryControllerBlockEntity.Status.NOT_FORMED.key())
                            .withStyle(ChatFormatting.RED));
                }
                return;
            }
            ApiaryControllerBlockEntity.Status[] all = ApiaryControllerBlockEntity.Status.values();
            // Clamps the ordinal into the array, so an out-of-range value falls back to the first
            // or last status; a missing key reads as 0.
            ApiaryControllerBlockEntity.Status status =
                    all[Math.max(0, Math.min(all.length - 1, tag.getInt("status")))];
            // Green for RUNNING, gray for the idle states NO_BEES and REDSTONE_OFF, red for every
            // other status.
            ChatFormatting color = status == ApiaryControllerBlockEntity.Status.RUNNING ? ChatFormatting.GREEN
                    : status == ApiaryControllerBlockEntity.Status.NO_BEES
                    || status == ApiaryControllerBlockEntity.Status.REDSTONE_OFF
                    ? ChatFormatting.GRAY : ChatFormatting.RED;
            tooltip.add(Component.translatable("gui.colossalapiary.tier", tag.getString("tier"))
                    .append(" - ").append(Component.translatable(status.key()))
                    .withStyle(color));
            // When an error is present the bee and cycle lines are skipped and the error is the
            // last line.
            if (tag.contains("error")) {
                Component err = Component.Serializer.fromJson(
                        tag.getString("error"), accessor.getLevel().registryAccess());
                // fromJson can return null; the copy gives a mutable component to style.
                if (err != null) tooltip.add(err.copy().withStyle(ChatFormatting.RED));
                return;
            }
            // Bees are shown against slots, e.g. 12 bees in 16 slots, then the cycle percent from
            // the server.
            tooltip.add(Component.translatable("jade.colossalapiary.bees",
                    tag.getInt("bees"), tag.getInt("slots")));
            tooltip.add(Component.translatable("jade.colossalapiary.cycle", tag.getInt("percent")));
        }

        @Override
        public ResourceLocation getUid() {
            return UID;
        }
    }
}
