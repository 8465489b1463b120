// Plain stand-in for Minecraft's net.minecraft.world.inventory.MenuType, made because the real game can't be had here.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.network.IContainerFactory;

/** A registered kind of menu; its factory builds the client copy from the opening data. */
public final class MenuType<T extends AbstractContainerMenu> {
    private final IContainerFactory<T> factory;

    public MenuType(IContainerFactory<T> factory) {
        this.factory = factory;
    }

    /** Host: builds the client menu from the extra data the server wrote. */
    public T create(int id, Inventory inventory, FriendlyByteBuf buffer) {
        return factory.create(id, inventory, buffer);
    }
}
