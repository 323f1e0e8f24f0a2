/*
 * Declares the mod's blocks, items, block entity types, data component, menu, recipe condition
 * codec and creative tab through deferred registers, plus two byproduct tags and an item data map.
 * Static initialisation only creates deferred entries. register must attach each register to the
 * mod bus, and the entries are filled during the registry events that follow. The suppliers that
 * call get() on other entries therefore run only after those entries exist. Each item made through
 * blockItem or item is also appended to TAB_ORDER, and the creative tab lists them in that order.
 */
package com.vallevan.colossalapiary;

import com.mojang.serialization.MapCodec;
import com.vallevan.colossalapiary.block.ApiaryControllerBlock;
import com.vallevan.colossalapiary.block.ApiaryControllerBlockEntity;
import com.vallevan.colossalapiary.block.ApiaryPartBlock;
import com.vallevan.colossalapiary.block.LatticeBlock;
import com.vallevan.colossalapiary.block.PortBlock;
import com.vallevan.colossalapiary.block.PortBlockEntity;
import com.vallevan.colossalapiary.item.ControllerItem;
import com.vallevan.colossalapiary.item.UpgradeItem;
import com.vallevan.colossalapiary.menu.ControllerMenu;
import com.vallevan.colossalapiary.recipe.IncineratorCondition;
import com.vallevan.colossalapiary.shell.PartType;
import com.vallevan.colossalapiary.upgrade.ApiaryUpgrade;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

public final class ModContent {
    /**
     * Each deferred register queues entries under the mod id namespace, and nothing is created
     * until register hands it to the mod bus.
     */
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(ModInfo.MODID);
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(ModInfo.MODID);
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, ModInfo.MODID);
    private static final DeferredRegister<DataComponentType<?>> COMPONENTS = DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, ModInfo.MODID);
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, ModInfo.MODID);
    /**
     * Condition codecs live in a NeoForge registry rather than a vanilla one, so the key comes
     * from NeoForgeRegistries.
     */
    private static final DeferredRegister<MapCodec<? extends ICondition>> CONDITIONS =
            DeferredRegister.create(NeoForgeRegistries.Keys.CONDITION_CODECS, ModInfo.MODID);
    private static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, ModInfo.MODID);

    /**
     * The item and fluid tags share the path byproducts but are distinct keys, because a tag key
     * is scoped to its registry.
     */
    public static final TagKey<Item> BYPRODUCT_ITEMS =
            TagKey.create(Registries.ITEM, id("byproducts"));
    public static final TagKey<Fluid> BYPRODUCT_FLUIDS =
            TagKey.create(Registries.FLUID, id("byproducts"));

    /**
     * Maps items to ApiaryUpgrade values loaded from data and syncs them to clients with the same
     * codec. The false flag makes the sync optional for clients. This is not a deferred entry, so
     * it is registered separately in the data map event listener.
     */
    public static final DataMapType<Item, ApiaryUpgrade> APIARY_UPGRADE =
            DataMapType.builder(id("apiary_upgrade"),
                            Registries.ITEM,
                            ApiaryUpgrade.CODEC)
                    .synced(ApiaryUpgrade.CODEC, false)
                    .build();

    /**
     * Persistent saves the component with the item stack, and networkSynchronized also sends it to
     * clients.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<CustomData>> APIARY_CONTENTS =
            COMPONENTS.register("apiary_contents", () -> DataComponentType.<CustomData>builder()
                    .persistent(CustomData.CODEC)
                    .networkSynchronized(CustomData.STREAM_CODEC)
                    .build());

    /**
     * Shared shell properties: the given hardness with blast resistance 6, drops only with the
     * correct tool, a wood sound, and PushReaction.BLOCK so pistons cannot move the block. Callers
     * may override parts afterwards, as the frames do with 1200 resistance.
     */
    private static BlockBehaviour.Properties shell(MapColor color, float hardness) {
        return BlockBehaviour.Properties.of().mapColor(color).strength(hardness, 6.0f)
                .requiresCorrectToolForDrops().sound(SoundType.WOOD).pushReaction(PushReaction.BLOCK);
    }

    /**
     * The casing is a LatticeBlock typed as ApiaryPartBlock. noOcclusion lets neighbouring faces
     * render through it. With view blocking and suffocation turned off, it neither blocks sight
     * nor suffocates entities inside it.
     */
    public static final DeferredBlock<ApiaryPartBlock> APIARY_CASING = BLOCKS.register(
            "apiary_casing", () -> new LatticeBlock(shell(MapColor.COLOR_YELLOW, 3.0f).noOcclusion()
                    .isViewBlocking((s, l, p) -> false).isSuffocating((s, l, p) -> false), PartType.CASING));
    public static final DeferredBlock<ApiaryPartBlock> REINFORCED_APIARY_FRAME = BLOCKS.register(
            "reinforced_apiary_frame", () -> new ApiaryPartBlock(shell(MapColor.COLOR_BLACK, 5.0f)
                    .sound(SoundType.NETHERITE_BLOCK).explosionResistance(1200.0f), PartType.REINFORCED_FRAME));
    /**
     * Like the reinforced frame, it replaces the shell's resistance with 1200; it also emits light
     * level 5.
     */
    public static final DeferredBlock<ApiaryPartBlock> COLOSSAL_APIARY_FRAME = BLOCKS.register(
            "colossal_apiary_frame", () -> new ApiaryPartBlock(shell(MapColor.GOLD, 6.0f)
                    .sound(SoundType.NETHERITE_BLOCK).explosionResistance(1200.0f).lightLevel(s -> 5), PartType.COLOSSAL_FRAME));
    /**
     * The controller skips shell, so it drops without a correct tool. Its light level follows the
     * FORMED state: 7 when formed, 0 otherwise.
     */
    public static final DeferredBlock<ApiaryControllerBlock> APIARY_CONTROLLER = BLOCKS.register(
            "apiary_controller", () -> new ApiaryControllerBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_YELLOW).strength(3.5f, 6.0f).sound(SoundType.WOOD)
                    .pushReaction(PushReaction.BLOCK).lightLevel(s -> s.getValue(ApiaryControllerBlock.FORMED) ? 7 : 0)));

    /**
     * All four ports share PortBlock and the shell properties, and differ only in their PartType.
     */
    public static final DeferredBlock<PortBlock> BEE_PORT = BLOCKS.register("bee_port",
            () -> new PortBlock(shell(MapColor.COLOR_YELLOW, 3.0f), PartType.BEE_PORT));
    public static final DeferredBlock<PortBlock> ITEM_PORT = BLOCKS.register("item_port",
            () -> new PortBlock(shell(MapColor.COLOR_YELLOW, 3.0f), PartType.ITEM_PORT));
    public static final DeferredBlock<PortBlock> FLUID_PORT = BLOCKS.register("fluid_port",
            () -> new PortBlock(shell(MapColor.COLOR_YELLOW, 3.0f), PartType.FLUID_PORT));
    public static final DeferredBlock<PortBlock> REDSTONE_PORT = BLOCKS.register("redstone_port",
            () -> new PortBlock(shell(MapColor.COLOR_YELLOW, 3.0f), PartType.REDSTONE_PORT));

    /**
     * TAB_ORDER must be declared before the first item field. Static fields initialise in textual
     * order, and blockItem and item add to this list while those fields are set.
     */
    private static final List<DeferredItem<? extends Item>> TAB_ORDER = new ArrayList<>();

    /**
     * Items declared with fireResistant survive fire and lava when dropped.
     */
    public static final DeferredItem<BlockItem> APIARY_CASING_ITEM = blockItem(APIARY_CASING, new Item.Properties());
    public static final DeferredItem<BlockItem> REINFORCED_APIARY_FRAME_ITEM = blockItem(REINFORCED_APIARY_FRAME, new Item.Properties().fireResistant());
    public static final DeferredItem<BlockItem> COLOSSAL_APIARY_FRAME_ITEM = blockItem(COLOSSAL_APIARY_FRAME, new Item.Properties().fireResistant().rarity(Rarity.RARE));
    /**
     * The controller uses its own ControllerItem instead of a simple block item, so it goes
     * through item with a name that matches the block.
     */
    public static final DeferredItem<BlockItem> APIARY_CONTROLLER_ITEM = item("apiary_controller",
            () -> new ControllerItem(APIARY_CONTROLLER.get(), new Item.Properties().rarity(Rarity.RARE)));
    public static final DeferredItem<BlockItem> BEE_PORT_ITEM = blockItem(BEE_PORT, new Item.Properties());
    public static final DeferredItem<BlockItem> ITEM_PORT_ITEM = blockItem(ITEM_PORT, new Item.Properties());
    public static final DeferredItem<BlockItem> FLUID_PORT_ITEM = blockItem(FLUID_PORT, new Item.Properties());
    public static final DeferredItem<BlockItem> REDSTONE_PORT_ITEM = blockItem(REDSTONE_PORT, new Item.Properties());
    public static final DeferredItem<Item> BLANK_APIARY_MODULE = item("blank_apiary_module", () -> new Item(new Item.Properties()));

    /**
     * The upgrades differ here only in name and rarity; all of them stack to 16.
     */
    public static final DeferredItem<UpgradeItem> YIELD_UPGRADE_1 = upgrade("yield_upgrade_1", Rarity.UNCOMMON);
    public static final DeferredItem<UpgradeItem> YIELD_UPGRADE_2 = upgrade("yield_upgrade_2", Rarity.UNCOMMON);
    public static final DeferredItem<UpgradeItem> YIELD_UPGRADE_3 = upgrade("yield_upgrade_3", Rarity.RARE);
    public static final DeferredItem<UpgradeItem> YIELD_UPGRADE_4 = upgrade("yield_upgrade_4", Rarity.RARE);
    public static final DeferredItem<UpgradeItem> YIELD_UPGRADE_5 = upgrade("yield_upgrade_5", Rarity.EPIC);
    public static final DeferredItem<UpgradeItem> PRECISION_UPGRADE = upgrade("precision_upgrade", Rarity.RARE);
    public static final DeferredItem<UpgradeItem> SPEED_UPGRADE_1 = upgrade("speed_upgrade_1", Rarity.UNCOMMON);
    public static final DeferredItem<UpgradeItem> SPEED_UPGRADE_2 = upgrade("speed_upgrade_2", Rarity.UNCOMMON);
    public static final DeferredItem<UpgradeItem> SPEED_UPGRADE_3 = upgrade("speed_upgrade_3", Rarity.RARE);
    public static final DeferredItem<UpgradeItem> CAPACITY_UPGRADE_1 = upgrade("capacity_upgrade_1", Rarity.UNCOMMON);
    public static final DeferredItem<UpgradeItem> CAPACITY_UPGRADE_2 = upgrade("capacity_upgrade_2", Rarity.UNCOMMON);
    public static final DeferredItem<UpgradeItem> CAPACITY_UPGRADE_3 = upgrade("capacity_upgrade_3", Rarity.RARE);
    public static final DeferredItem<UpgradeItem> BYPRODUCT_INCINERATOR = upgrade("byproduct_incinerator", Rarity.UNCOMMON);

    /**
     * APIARY_CONTROLLER.get() runs only when this supplier runs during registration, after blocks
     * exist. build(null) supplies no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ApiaryControllerBlockEntity>> CONTROLLER_BE =
            BLOCK_ENTITIES.register("apiary_controller", () -> BlockEntityType.Builder.of(
                    ApiaryControllerBlockEntity::new, APIARY_CONTROLLER.get()).build(null));
    /**
     * One block entity type covers all four port blocks.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PortBlockEntity>> PORT_BE =
            BLOCK_ENTITIES.register("port", () -> BlockEntityType.Builder.of(
                    PortBlockEntity::new, BEE_PORT.get(), ITEM_PORT.get(), FLUID_PORT.get(), REDSTONE_PORT.get()).build(null));

    /**
     * IMenuTypeExtension.create gives the client-side constructor the extra buffer that the server
     * writes when opening the menu, so ControllerMenu::new must accept that buffer.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<ControllerMenu>> CONTROLLER_MENU =
            MENUS.register("apiary_controller", () -> IMenuTypeExtension.create(ControllerMenu::new));

    /**
     * Registers IncineratorCondition's codec under incinerator_enabled, so data files can name it
     * as a load condition.
     */
    public static final DeferredHolder<MapCodec<? extends ICondition>, MapCodec<IncineratorCondition>> INCINERATOR_CONDITION =
            CONDITIONS.register("incinerator_enabled", () -> IncineratorCondition.CODEC);

    /**
     * The tab accepts TAB_ORDER entries in list order, which matches the order the item fields are
     * declared: block items and the module first, then the upgrades. The icon is the controller
     * item.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB = CREATIVE_TABS.register("main", () ->
            CreativeModeTab.builder().title(Component.translatable("itemGroup.colossalapiary"))
                    .icon(() -> new ItemStack(APIARY_CONTROLLER_ITEM.get()))
                    .displayItems((params, output) -> { for (var item : TAB_ORDER) output.accept(item.get()); })
                    .build());

    private ModContent() {
    }

    /**
     * This must run during mod construction, before the registry events fire. Otherwise none of
     * the entries are created and every get() on them fails.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        COMPONENTS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        MENUS.register(modBus);
        CONDITIONS.register(modBus);
        CREATIVE_TABS.register(modBus);
    }

    /**
     * Builds an id in the mod namespace, e.g. id("byproducts") gives colossalapiary:byproducts.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(ModInfo.MODID, path);
    }

    /**
     * Registers a BlockItem named after the block and records it for the creative tab.
     */
    private static <B extends Block> DeferredItem<BlockItem> blockItem(DeferredBlock<B> block, Item.Properties props) {
        DeferredItem<BlockItem> item = ITEMS.registerSimpleBlockItem(block, props);
        TAB_ORDER.add(item);
        return item;
    }

    /**
     * Registers an item under the given name and records it for the creative tab. Every item field
     * goes through here, directly or via upgrade, or through blockItem, so each one appears in the
     * tab.
     */
    private static <I extends Item> DeferredItem<I> item(String name, Supplier<I> factory) {
        DeferredItem<I> item = ITEMS.register(name, factory);
        TAB_ORDER.add(item);
        return item;
    }

    /**
     * Each upgrade stacks to 16 with the rarity given and is added to the tab through item.
     */
    private static DeferredItem<UpgradeItem> upgrade(String name, Rarity rarity) {
        return item(name, () -> new UpgradeItem(new Item.Properties().stacksTo(16).rarity(rarity)));
    }
}
