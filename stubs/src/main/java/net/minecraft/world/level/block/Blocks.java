// Stand-in for net.minecraft.world.level.block.Blocks (Minecraft): the vanilla blocks this mod, its data and its GameTests use, registered under minecraft:. Not the real code.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.MapColor;

public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air()));
    public static final Block STONE = plain("stone", MapColor.STONE);
    public static final Block DIRT = plain("dirt", MapColor.DIRT);
    public static final Block GLASS = register("glass", new Block(Properties.of().strength(0.3F).sound(SoundType.GLASS).noOcclusion()));
    public static final Block OAK_LOG = plain("oak_log", MapColor.WOOD);
    public static final Block DANDELION = plain("dandelion", MapColor.PLANT);
    public static final Block POPPY = plain("poppy", MapColor.PLANT);
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.5F).sound(SoundType.WOOD)));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new PoweredBlock(Properties.of().mapColor(MapColor.FIRE)
            .requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.METAL)));
    public static final Block IRON_BLOCK = plain("iron_block", MapColor.METAL);
    public static final Block GOLD_BLOCK = plain("gold_block", MapColor.GOLD);
    public static final Block COPPER_BLOCK = plain("copper_block", MapColor.COLOR_ORANGE);
    public static final Block DIAMOND_BLOCK = plain("diamond_block", MapColor.DIAMOND);
    public static final Block EMERALD_BLOCK = plain("emerald_block", MapColor.EMERALD);
    public static final Block LAPIS_BLOCK = plain("lapis_block", MapColor.LAPIS);
    public static final Block COAL_BLOCK = plain("coal_block", MapColor.COLOR_BLACK);
    public static final Block QUARTZ_BLOCK = plain("quartz_block", MapColor.QUARTZ);
    public static final Block AMETHYST_BLOCK = plain("amethyst_block", MapColor.COLOR_PURPLE);
    public static final Block NETHERITE_BLOCK = plain("netherite_block", MapColor.COLOR_BLACK);
    public static final Block GLOWSTONE = register("glowstone", new Block(Properties.of().mapColor(MapColor.SAND).strength(0.3F).lightLevel(s -> 15)));
    public static final Block OBSIDIAN = plain("obsidian", MapColor.COLOR_BLACK);
    /**
     * A plain block here, so nothing bounces off it, unlike Minecraft's slime block.
     */
    public static final Block SLIME_BLOCK = register("slime_block", new Block(Properties.of().mapColor(MapColor.GRASS).noOcclusion()));
    public static final Block RAW_IRON_BLOCK = plain("raw_iron_block", MapColor.RAW_IRON);
    public static final Block RAW_GOLD_BLOCK = plain("raw_gold_block", MapColor.GOLD);
    public static final Block RAW_COPPER_BLOCK = plain("raw_copper_block", MapColor.COLOR_ORANGE);
    /**
     * Ores are plain blocks here, so breaking one gives no experience and redstone ore does not
     * light up.
     */
    public static final Block IRON_ORE = plain("iron_ore", MapColor.STONE);
    public static final Block GOLD_ORE = plain("gold_ore", MapColor.STONE);
    public static final Block COPPER_ORE = plain("copper_ore", MapColor.STONE);
    public static final Block DIAMOND_ORE = plain("diamond_ore", MapColor.STONE);
    public static final Block EMERALD_ORE = plain("emerald_ore", MapColor.STONE);
    public static final Block LAPIS_ORE = plain("lapis_ore", MapColor.STONE);
    public static final Block REDSTONE_ORE = plain("redstone_ore", MapColor.STONE);
    public static final Block COAL_ORE = plain("coal_ore", MapColor.STONE);
    public static final Block NETHER_QUARTZ_ORE = plain("nether_quartz_ore", MapColor.NETHER);
    public static final Block ANCIENT_DEBRIS = plain("ancient_debris", MapColor.COLOR_BLACK);

    /**
     * Every block made here gets strength 3, stone sounds and no tool requirement, unlike
     * Minecraft, where stone, dirt, ores and metal blocks differ in hardness, sound and tool
     * rules.
     */
    private static Block plain(String name, MapColor color) {
        return register(name, new Block(Properties.of().mapColor(color).strength(3.0F)));
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
