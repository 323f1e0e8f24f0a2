package com.vallevan.colossalapiary.bee;

import com.mojang.logging.LogUtils;
import com.vallevan.colossalapiary.storage.ItemKey;

import cy.jdkdigital.productivebees.common.entity.bee.ConfigurableBee;
import cy.jdkdigital.productivebees.common.entity.bee.ProductiveBee;
import cy.jdkdigital.productivebees.common.item.BeeCage;
import cy.jdkdigital.productivebees.common.item.SturdyBeeCage;
import cy.jdkdigital.productivebees.common.recipe.AdvancedBeehiveRecipe;
import cy.jdkdigital.productivebees.common.recipe.CentrifugeRecipe;
import cy.jdkdigital.productivebees.init.ModDataComponents;
import cy.jdkdigital.productivebees.init.ModItems;
import cy.jdkdigital.productivebees.init.ModRecipeTypes;
import cy.jdkdigital.productivebees.init.ModTags;
import cy.jdkdigital.productivebees.util.BeeHelper;
import cy.jdkdigital.productivebees.util.GeneAttribute;
import cy.jdkdigital.productivebees.util.GeneValue;
import cy.jdkdigital.productivelib.common.recipe.TagOutputRecipe;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.WeakHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Bridge to Productive Bees: cage reads, bee construction and recipe lookups.
 */
public final class PbBridge {
    private static final Logger LOGGER = LogUtils.getLogger();

    private PbBridge() {}

    // --- Cages ---------------------------------------------------------------

    public static boolean isCage(ItemStack stack) {
        return stack.getItem() instanceof BeeCage;
    }

    public static boolean isFilledCage(ItemStack stack) {
        return BeeCage.isFilled(stack);
    }

    public static boolean isEmptyCage(ItemStack stack) {
        return isCage(stack) && !BeeCage.isFilled(stack);
    }

    /** A sturdy cage gives its bee back; a regular one is spent. */
    public static boolean isReusableCage(ItemStack stack) {
        return stack.getItem() instanceof SturdyBeeCage;
    }

    /** The bee in a filled cage, or null when there is none or it can't be read. */
    public static @Nullable BeeKey readCage(ServerLevel level, ItemStack cage) {
        // Unfilled stacks return before the entity is revived.
        if (!isFilledCage(cage)) {
            return null;
        }
        Bee bee;
        try {
            bee = BeeCage.getEntityFromStack(cage, level, true);
        } catch (RuntimeException e) {
            // A cage whose bee PB can't revive shouldn't take the machine down.
            LOGGER.warn("Colossal Apiary: couldn't read the bee in {}", cage, e);
            return null;
        }
        if (bee == null) {
            return null;
        }
        ResourceLocation entity = EntityType.getKey(bee.getType());
        // For bees that aren't configurable, type equals entity; beeName and beeIcon rely on that
        // equality to tell configurable bees apart.
        ResourceLocation type = bee instanceof ConfigurableBee cb ? cb.getBeeType() : entity;
        Map<String, String> genes = new TreeMap<>();
        if (bee instanceof ProductiveBee pb) {
            // Only the genes in GENES are recorded, so bees differing in any other attribute share
            // one key.
            for (GeneAttribute a : GENES) {
                GeneValue v = pb.getAttributeValue(a);
                if (v != null) {
                    genes.put(a.getSerializedName(), v.getSerializedName());
                }
            }
        }
        return new BeeKey(entity, type, genes);
    }

    /**
     * A ready-filled cage of the given bee, or an empty stack when the bee
     * can't be built.
     */
    public static ItemStack makeCage(ServerLevel level, BeeKey key, Item cageItem) {
        Bee bee = newBee(level, key);
        if (bee == null) {
            return ItemStack.EMPTY;
        }
        ItemStack cage = new ItemStack(cageItem);
        // The bee is stored only in the cage and never added to the world.
        BeeCage.captureEntity(bee, cage);
        return cage;
    }

    /**
     * Read by readCage and written by newBee under their serialized names; adding a gene here
     * changes the keys of bees read afterwards.
     */
    private static final GeneAttribute[] GENES = {
        GeneAttribute.PRODUCTIVITY, GeneAttribute.ENDURANCE, GeneAttribute.TEMPER,
        GeneAttribute.BEHAVIOR, GeneAttribute.WEATHER_TOLERANCE
    };


    /** Build a bee of this exact type + genes, never added to any world. */
    private static @Nullable Bee newBee(ServerLevel level, BeeKey key) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(key.entity()).orElse(null);
        if (type == null) {
            return null;
        }
        // An id naming an entity that isn't a bee yields null rather than a cage.
        Entity e = type.create(level);
        if (!(e instanceof Bee bee)) {
            return null;
        }
        if (bee instanceof ConfigurableBee cb) {
            // The type is set before the genes are applied.
            cb.setBeeType(key.type().toString());
        }
        if (bee instanceof ProductiveBee pb) {
            for (GeneAttribute a : GENES) {
                String v = key.genes().get(a.getSerializedName());
                if (v != null) {
                    pb.setAttributeValue(a, GeneValue.byName(v));
                }
            }
        }
        return bee;
    }

    /** Display name for a bee. */
    public static Component beeName(BeeKey key) {
        // Configurable bees are named by their type rather than their entity.
        if (!key.type().equals(key.entity())) {
            // For example, type "ns:name" gives the key "entity.ns.name_bee", falling back to the
            // raw type id.
            return Component.translatableWithFallback(
                    "entity." + key.type().getNamespace() + "." + key.type().getPath() + "_bee",
                    key.type().toString());
        }
        return BuiltInRegistries.ENTITY_TYPE
                .getOptional(key.entity())
                .map(EntityType::getDescription)
                .orElse(Component.literal(key.entity().toString()));
    }

    /**
     * Representative item for a bee. Configurable bees show the configurable
     * comb carrying their type as a data component; others a plain honeycomb.
     */
    public static ItemStack beeIcon(BeeKey key) {
        if (!key.type().equals(key.entity())) {
            // The comb carries the bee type as a data component.
            ItemStack comb = new ItemStack(ModItems.CONFIGURABLE_HONEYCOMB.get());
            comb.set(ModDataComponents.BEE_TYPE.get(), key.type());
            return comb;
        }
        return new ItemStack(Items.HONEYCOMB);
    }

    /**
     * Keyed weakly by level, so an unloaded level can release its askers; clearCaches also empties
     * it. Each asker refers to its level, so the askers are held softly: a strong hold would keep
     * the key, and with it the level, alive for good.
     */
    private static final Map<ServerLevel, SoftReference<Map<ResourceLocation, Bee>>> FLOWER_ASKERS =
            new WeakHashMap<>();

    /** A gene-free bee of this type, built once per level — for answering questions only. */
    private static @Nullable Bee asker(ServerLevel level, BeeKey key) {
        SoftReference<Map<ResourceLocation, Bee>> held = FLOWER_ASKERS.get(level);
        Map<ResourceLocation, Bee> askers = held == null ? null : held.get();
        if (askers == null) {
            // First use in this level, or the askers were let go under memory pressure.
            FLOWER_ASKERS.put(level, new SoftReference<>(askers = new HashMap<>()));
        }
        return askers
                .computeIfAbsent(
                        key.type(), t -> newBee(level, new BeeKey(key.entity(), key.type(), Map.of())));
    }

    /** Does this bee pollinate this item? */
    public static boolean isFlower(ServerLevel level, BeeKey key, ItemStack item) {
        if (item.isEmpty()) {
            return false;
        }
        Bee bee = asker(level, key);
        if (bee == null) {
            return false;
        }
        try {
            // The item itself is checked first, then the default state of its block.
            if (bee instanceof ProductiveBee pb) {
                if (pb.isFlowerItem(item)) {
                    return true;
                }
                return item.getItem() instanceof BlockItem bi && pb.isFlowerBlock(bi.getBlock().defaultBlockState());
            }
            // Bees outside Productive Bees accept any block in the vanilla flowers tag.
            return item.getItem() instanceof BlockItem bi
                    && bi.getBlock().defaultBlockState().is(BlockTags.FLOWERS);
        } catch (RuntimeException e) {
            // Expansion flower checks are arbitrary code; a bad one just answers no.
            LOGGER.warn("Colossal Apiary: flower check failed for {} with {}", key.type(), item, e);
            return false;
        }
    }

    /** What this bee wants, in the bee's own configured terms. */
    public static Component wantedFlower(ServerLevel level, BeeKey key) {
        Bee bee = asker(level, key);
        if (bee instanceof ConfigurableBee cb) {
            try {
                // The first configured field present wins, in the order tag, block, item, fluid.
                CompoundTag nbt = cb.getNBTData();
                if (nbt != null) {
                    if (nbt.contains("flowerTag")) {
                        return Component.literal("#" + nbt.getString("flowerTag"));
                    }
                    if (nbt.contains("flowerBlock")) {
                        return blockName(nbt.getString("flowerBlock"));
                    }
                    if (nbt.contains("flowerItem")) {
                        return BuiltInRegistries.ITEM
                                .getOptional(ResourceLocation.tryParse(nbt.getString("flowerItem")))
                                .<Component>map(i -> i.getDescription())
                                .orElse(Component.literal(nbt.getString("flowerItem")));
                    }
                    if (nbt.contains("flowerFluid")) {
                        return Component.translatable("tooltip.colossalapiary.fluid_bucket", nbt.getString("flowerFluid"));
                    }
                }
            } catch (RuntimeException ignored) {
            }
        }
        // PB's own lumber and quarry bees work on a block tag.
        if (key.type().equals(ResourceLocation.parse("productivebees:lumber_bee"))) {
            return Component.literal("#" + ModTags.LUMBER.location());
        }
        if (key.type().equals(ResourceLocation.parse("productivebees:quarry_bee"))) {
            return Component.literal("#" + ModTags.QUARRY.location());
        }
        return Component.translatable("tooltip.colossalapiary.any_flower");
    }

    private static Component blockName(String id) {
        return BuiltInRegistries.BLOCK
                .getOptional(ResourceLocation.tryParse(id))
                .<Component>map(Block::getName)
                .orElse(Component.literal(id));
    }

    // --- Recipes (cached per RecipeManager — reload replaces it) -------------

    /** One chanced output: expected items = {@code mean()} × chance. */
    public record Output(ItemStack item, int min, int max, float chance) {
        public double mean() {
            // Midpoint of the range. For example, min 1 and max 3 give 2.0, so with chance 0.5 the
            // expected count is 1.0 per roll.
            return (min + max) / 2.0;
        }
    }

    /**
     * What a bee's work produces. From the beehive recipe when the bee has
     * one; otherwise a known source tag, or a dye. {@link #NOTHING} means
     * unknown.
     */
    public record Produce(List<Output> outputs, @Nullable TagKey<Block> fromFlowerTag, boolean dye) {
        public static final Produce NOTHING = new Produce(List.of(), null, false);

        public boolean isNothing() {
            return outputs.isEmpty() && fromFlowerTag == null && !dye;
        }

        public @Nullable TagKey<Block> fromFlowerTag() {
            return fromFlowerTag;
        }
    }

    public record Spin(List<Output> outputs, FluidStack fluidPerComb) {}

    /**
     * Recipe lookups for one RecipeManager; a reload brings a new manager and
     * so a fresh cache.
     */
    private static final class Cache {
        final Map<ResourceLocation, Produce> produce = new HashMap<>();
        final Map<ItemKey, Spin> spins = new HashMap<>();
    }

    /**
     * Keyed weakly by RecipeManager, so a manager replaced by a reload can be collected along with
     * its cache. Each Cache is locked separately on every lookup.
     */
    private static final Map<RecipeManager, Cache> CACHES =
            Collections.synchronizedMap(new WeakHashMap<>());

    private static Cache cache(Level level) {
        return CACHES.computeIfAbsent(level.getRecipeManager(), rm -> new Cache());
    }

    /** Bumped every time the caches are cleared. */
    private static int generation;

    public static int generation() {
        return generation;
    }

    public static void clearCaches() {
        // Lets holders of derived data see that the caches were dropped and recompute.
        generation++;
        CACHES.clear();
        FLOWER_ASKERS.clear();
    }

    /** What this bee's work produces. */
    public static Produce produce(Level level, BeeKey key) {
        return produce(level, key.type());
    }

    /** As {@link #produce(Level, BeeKey)}, by bee type alone. */
    public static Produce produce(Level level, ResourceLocation type) {
        Cache c = cache(level);
        synchronized (c) {
            // findProduce runs while this cache's lock is held.
            return c.produce.computeIfAbsent(type, t -> findProduce(level, t));
        }
    }

    private static Produce findProduce(Level level, ResourceLocation type) {
        AdvancedBeehiveRecipe match = null;
        BeeHelper.IdentifierInventory input = new BeeHelper.IdentifierInventory(type.toString());
        for (RecipeHolder<AdvancedBeehiveRecipe> r :
                level.getRecipeManager().getAllRecipesFor(ModRecipeTypes.ADVANCED_BEEHIVE_TYPE.get())) {
            // The loop keeps going, so the last matching recipe wins.
            if (r.value().matches(input, level)) {
                match = r.value();
            }
        }
        if (match != null) {
            return new Produce(outputs(match), null, false);
        }
        // No hive recipe: fall back to what the bee works on.
        String id = type.toString();
        if (id.equals("productivebees:lumber_bee")) {
            return new Produce(List.of(), ModTags.LUMBER, false);
        }
        if (id.equals("productivebees:quarry_bee")) {
            return new Produce(List.of(), ModTags.QUARRY, false);
        }
        // These ids are only tried when no hive recipe matched.
        if (id.equals("productivebees:dye_bee")) {
            // Dye bees work the vanilla flowers tag; their output comes from dyeFrom.
            return new Produce(List.of(), BlockTags.FLOWERS, true);
        }
        return Produce.NOTHING;
    }

    /**
     * Each non-empty recipe output as a single item, with its count range and
     * chance clamped to sane bounds.
     */
    private static List<Output> outputs(TagOutputRecipe recipe) {
        List<Output> out = new ArrayList<>();
        for (var e : recipe.getRecipeOutputs().entrySet()) {
            ItemStack item = e.getKey();
            if (item.isEmpty()) {
                continue;
            }
            var c = e.getValue();
            // Bounds are forced: min at least 0, max at least min, chance within 0–1. For example,
            // min -1, max 0, chance 1.5 becomes 0, 0, 1.
            int min = Math.max(0, c.min());
            int max = Math.max(min, c.max());
            // Stored as one item; the count lives in min and max.
            out.add(new Output(item.copyWithCount(1), min, max, Math.max(0, Math.min(1, c.chance()))));
        }
        return out;
    }

    /** Cached marker for combs that have no centrifuge recipe. */
    private static final Spin NO_SPIN = new Spin(List.of(), FluidStack.EMPTY);

    /** The centrifuge conversion for one comb; null when no centrifuge recipe takes it. */
    public static @Nullable Spin spin(Level level, ItemStack comb) {
        Cache c = cache(level);
        synchronized (c) {
            Spin s = c.spins.computeIfAbsent(ItemKey.of(comb), k -> findSpin(level, k.stack()));
            return s == NO_SPIN ? null : s;
        }
    }

    private static Spin findSpin(Level level, ItemStack comb) {
        RecipeInput input = new RecipeInput() {
            @Override
            public ItemStack getItem(int index) {
                return comb;
            }

            @Override
            public int size() {
                return 3; // every slot reads as the comb
            }
        };
        Optional<RecipeHolder<CentrifugeRecipe>> found =
                level.getRecipeManager().getRecipeFor(ModRecipeTypes.CENTRIFUGE_TYPE.get(), input, level);
        if (found.isEmpty()) {
            return NO_SPIN;
        }
        CentrifugeRecipe recipe = found.get().value();
        FluidStack fluid = recipe.getFluidOutputs();
        // A copy, so callers changing its amount leave the recipe's stack untouched; a null fluid
        // reads as empty.
        return new Spin(outputs(recipe), fluid == null ? FluidStack.EMPTY : fluid.copy());
    }

    // --- Shared utilities -----------------------------------------------------

    /** The dye PB's recipes make from this flower. */
    public static ItemStack dyeFrom(ServerLevel level, Item flower) {
        return BeeHelper.getRecipeOutputFromInput(level, flower);
    }
}
