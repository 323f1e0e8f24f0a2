// Stand-in for net.neoforged.fml.ModList (FML): the mods the stand-in loader constructed. Not the real code.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return mods.containsKey(modId); }

    public List<ModContainer> getSortedMods() { return List.copyOf(mods.values()); }

    void add(ModContainer container) { mods.put(container.getModId(), container); }
}
