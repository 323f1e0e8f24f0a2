// Stand-in for Jade's ITooltip (Jade): tooltip lines. Not the real code.
package snownee.jade.api;

import net.minecraft.network.chat.Component;

public interface ITooltip {
    void add(Component component);
}
