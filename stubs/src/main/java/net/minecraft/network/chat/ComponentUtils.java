// Stand-in for net.minecraft.network.chat.ComponentUtils (Minecraft): component helpers. Not the real code.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public class ComponentUtils {
    public static Component fromMessage(Message message) { return message instanceof Component c ? c : Component.literal(message.getString()); }
}
