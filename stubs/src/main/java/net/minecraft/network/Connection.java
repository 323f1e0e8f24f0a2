// Stand-in for net.minecraft.network.Connection (Minecraft): a network connection (no networking here). Not the real code.
package net.minecraft.network;

public class Connection {}
