// Stand-in for net.neoforged.neoforge.registries.NeoForgeRegistries (NeoForge): NeoForge's own registries (recipe condition codecs), listed in the registry of registries. Not the real code.
package net.neoforged.neoforge.registries;

import com.mojang.serialization.Lifecycle;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.conditions.ICondition;

public class NeoForgeRegistries {
    public static final Registry<MapCodec<? extends ICondition>> CONDITION_SERIALIZERS = create(Keys.CONDITION_CODECS);

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> Registry<T> create(ResourceKey<Registry<T>> key) {
        Registry<T> registry = new MappedRegistry<>(key, Lifecycle.stable());
        Registry.register((Registry) BuiltInRegistries.REGISTRY, key.location(), registry);
        return registry;
    }

    /** Makes sure the registries above exist (and are listed) before the loader posts RegisterEvents. */
    public static void init() {
    }

    public static final class Keys {
        public static final ResourceKey<Registry<MapCodec<? extends ICondition>>> CONDITION_CODECS = key("condition_codecs");

        private static <T> ResourceKey<Registry<T>> key(String name) {
            return ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", name));
        }
    }
}
