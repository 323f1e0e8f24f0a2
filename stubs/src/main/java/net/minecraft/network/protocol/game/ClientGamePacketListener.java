// Stand-in for net.minecraft.network.protocol.game.ClientGamePacketListener (Minecraft): the client side that receives game packets. Not the real code.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
