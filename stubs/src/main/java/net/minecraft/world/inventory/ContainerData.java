// Stand-in for net.minecraft.world.inventory.ContainerData (Minecraft): indexed ints a menu syncs to the client. Not the real code.
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);
    void set(int index, int value);
    int getCount();
}
