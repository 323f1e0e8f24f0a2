// Stand-in for net.minecraft.world.item.Items (Minecraft): the vanilla items this mod, its tests, recipes and the Productive Bees stand-in use, registered into BuiltInRegistries.ITEM. Not the real code.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Only the items listed here are registered, so Item.byBlock returns AIR for any other block and
 * the ItemStack codec fails on any other item id.
 */
public class Items {
    /**
     * AIR is registered as a BlockItem here, while Minecraft uses a plain AirItem for it.
     */
    public static final Item AIR = block(Blocks.AIR);
    public static final Item DIRT = block(Blocks.DIRT);
    public static final Item CHEST = block(Blocks.CHEST);
    public static final Item IRON_BLOCK = block(Blocks.IRON_BLOCK);
    public static final Item GOLD_BLOCK = block(Blocks.GOLD_BLOCK);
    public static final Item COPPER_BLOCK = block(Blocks.COPPER_BLOCK);
    public static final Item DIAMOND_BLOCK = block(Blocks.DIAMOND_BLOCK);
    public static final Item EMERALD_BLOCK = block(Blocks.EMERALD_BLOCK);
    public static final Item LAPIS_BLOCK = block(Blocks.LAPIS_BLOCK);
    public static final Item REDSTONE_BLOCK = block(Blocks.REDSTONE_BLOCK);
    public static final Item COAL_BLOCK = block(Blocks.COAL_BLOCK);
    public static final Item QUARTZ_BLOCK = block(Blocks.QUARTZ_BLOCK);
    public static final Item AMETHYST_BLOCK = block(Blocks.AMETHYST_BLOCK);
    public static final Item NETHERITE_BLOCK = block(Blocks.NETHERITE_BLOCK, new Item.Properties().fireResistant());
    public static final Item GLOWSTONE = block(Blocks.GLOWSTONE);
    public static final Item OBSIDIAN = block(Blocks.OBSIDIAN);
    public static final Item SLIME_BLOCK = block(Blocks.SLIME_BLOCK);
    public static final Item RAW_IRON_BLOCK = block(Blocks.RAW_IRON_BLOCK);
    public static final Item RAW_GOLD_BLOCK = block(Blocks.RAW_GOLD_BLOCK);
    public static final Item RAW_COPPER_BLOCK = block(Blocks.RAW_COPPER_BLOCK);
    public static final Item IRON_ORE = block(Blocks.IRON_ORE);
    public static final Item GOLD_ORE = block(Blocks.GOLD_ORE);
    public static final Item COPPER_ORE = block(Blocks.COPPER_ORE);
    public static final Item DIAMOND_ORE = block(Blocks.DIAMOND_ORE);
    public static final Item EMERALD_ORE = block(Blocks.EMERALD_ORE);
    public static final Item LAPIS_ORE = block(Blocks.LAPIS_ORE);
    public static final Item REDSTONE_ORE = block(Blocks.REDSTONE_ORE);
    public static final Item COAL_ORE = block(Blocks.COAL_ORE);
    public static final Item NETHER_QUARTZ_ORE = block(Blocks.NETHER_QUARTZ_ORE);
    public static final Item ANCIENT_DEBRIS = block(Blocks.ANCIENT_DEBRIS, new Item.Properties().fireResistant());
    public static final Item OAK_LOG = block(Blocks.OAK_LOG);
    public static final Item STONE = block(Blocks.STONE);
    public static final Item POPPY = block(Blocks.POPPY);
    public static final Item DANDELION = block(Blocks.DANDELION);
    public static final Item HONEYCOMB = item("honeycomb");
    public static final Item RAW_IRON = item("raw_iron");
    public static final Item RAW_GOLD = item("raw_gold");
    public static final Item RAW_COPPER = item("raw_copper");
    public static final Item LAPIS_LAZULI = item("lapis_lazuli");
    public static final Item COAL = item("coal");
    public static final Item QUARTZ = item("quartz");
    public static final Item AMETHYST_SHARD = item("amethyst_shard");
    public static final Item NETHERITE_SCRAP = item("netherite_scrap", new Item.Properties().fireResistant());
    public static final Item GLOWSTONE_DUST = item("glowstone_dust");
    public static final Item RED_DYE = item("red_dye");
    public static final Item YELLOW_DYE = item("yellow_dye");
    public static final Item IRON_INGOT = item("iron_ingot");
    public static final Item GOLD_INGOT = item("gold_ingot");
    public static final Item DIAMOND = item("diamond");
    public static final Item EMERALD = item("emerald");
    public static final Item REDSTONE = item("redstone");
    public static final Item NETHERITE_INGOT = item("netherite_ingot", new Item.Properties().fireResistant());
    public static final Item BUCKET = item("bucket", new Item.Properties().stacksTo(16));
    public static final Item LAVA_BUCKET = item("lava_bucket", new Item.Properties().stacksTo(1));

    private static Item block(Block block) { return block(block, new Item.Properties()); }
    private static Item block(Block block, Item.Properties p) { return Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, p)); }
    private static Item item(String name) { return item(name, new Item.Properties()); }
    private static Item item(String name, Item.Properties p) { return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), new Item(p)); }
}
