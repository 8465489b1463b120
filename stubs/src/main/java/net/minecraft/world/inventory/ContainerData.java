// Plain stand-in for Minecraft's net.minecraft.world.inventory.ContainerData, made because the real game can't be had here.
package net.minecraft.world.inventory;

/** A fixed number of int values a menu keeps in step with its client copy. */
public interface ContainerData {
    int m_6413_(int index);

    void m_8050_(int index, int value);

    int m_6499_();
}
