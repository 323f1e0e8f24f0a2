// Stand-in for net.minecraft.sounds.SoundEvent (Minecraft): a sound id (nothing is played). Not the real code.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;
    private SoundEvent(ResourceLocation location) { this.location = location; }
    public static SoundEvent createVariableRangeEvent(ResourceLocation location) { return new SoundEvent(location); }
    @Override public String toString() { return "SoundEvent[" + location + "]"; }
}
