// Stand-in for net.minecraft.network.protocol.Packet (Minecraft): a message handled by a listener. Not the real code.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
