// Stand-in for JEI's ITooltipBuilder (JEI): collects tooltip lines. Not the real code.
package mezz.jei.api.gui.builder;

import net.minecraft.network.chat.FormattedText;

public interface ITooltipBuilder {
    void add(FormattedText line);
}
