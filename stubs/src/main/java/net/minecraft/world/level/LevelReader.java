// Stand-in for net.minecraft.world.level.LevelReader (Minecraft): read access to a level. Not the real code.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;

public interface LevelReader extends BlockAndTintGetter {
    RegistryAccess registryAccess();
}
