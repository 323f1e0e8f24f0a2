// Stand-in for net.minecraft.commands.CommandSource (Minecraft): who receives command feedback (player, server console). Not the real code.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    void sendSystemMessage(Component message);
    boolean acceptsSuccess();
    boolean acceptsFailure();
}
