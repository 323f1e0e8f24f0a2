// Stand-in for net.minecraft.sounds.SoundEvents (Minecraft): the vanilla sound events used here, registered in SOUND_EVENT. Not the real code.
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent BEEHIVE_ENTER = register("block.beehive.enter");

    private static SoundEvent register(String name) {
        return Registry.register(BuiltInRegistries.SOUND_EVENT, name, SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(name)));
    }
}
