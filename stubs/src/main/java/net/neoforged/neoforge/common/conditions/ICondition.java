// Stand-in for net.neoforged.neoforge.common.conditions.ICondition (NeoForge): a data load condition, decoded by "type" through the condition codec registry. Not the real code.
package net.neoforged.neoforge.common.conditions;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.Function;

import net.neoforged.neoforge.registries.NeoForgeRegistries;

public interface ICondition {
    Codec<ICondition> CODEC = NeoForgeRegistries.CONDITION_SERIALIZERS.byNameCodec()
            .dispatch(ICondition::codec, Function.identity());
    Codec<List<ICondition>> LIST_CODEC = CODEC.listOf();

    boolean test(IContext context);

    MapCodec<? extends ICondition> codec();

    static boolean conditionsMatched(List<ICondition> conditions, IContext context) {
        for (ICondition c : conditions) if (!c.test(context)) return false;
        return true;
    }

    /** What a condition may ask about the data being loaded. */
    interface IContext {
        IContext EMPTY = new IContext() {};
    }
}
