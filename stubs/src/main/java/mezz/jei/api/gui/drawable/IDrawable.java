// Stand-in for JEI's IDrawable (JEI): something drawn at an offset. Not the real code.
package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphics;

public interface IDrawable {
    void draw(GuiGraphics guiGraphics, int xOffset, int yOffset);
}
