/*
 * Gates recipes on the config. There is a single stateless condition whose test reads CommonConfig
 * each time it is evaluated, and its unit codec maps to and from that one instance with no fields.
 */
package com.vallevan.colossalapiary.recipe;

import com.mojang.serialization.MapCodec;
import com.vallevan.colossalapiary.config.CommonConfig;

import net.neoforged.neoforge.common.conditions.ICondition;

/**
 * The incinerator's recipes load only when the config allows it.
 */
public final class IncineratorCondition implements ICondition {
    public static final IncineratorCondition INSTANCE = new IncineratorCondition();
    public static final MapCodec<IncineratorCondition> CODEC = MapCodec.unit(INSTANCE);

    private IncineratorCondition() {}

    @Override
    public boolean test(IContext context) {
        return CommonConfig.incineratorAllowed();
    }

    @Override
    public MapCodec<? extends ICondition> codec() {
        return CODEC;
    }
}
