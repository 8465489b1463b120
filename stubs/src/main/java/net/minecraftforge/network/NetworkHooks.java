// Plain stand-in for Forge's net.minecraftforge.network.NetworkHooks, made because the real game can't be had here.
package net.minecraftforge.network;

import java.util.function.Consumer;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Opens a menu on both sides, the client copy built from extra data the server writes. */
public final class NetworkHooks {
    // Window ids run 1 to 100 and wrap, as each open gets the next one.
    private static int lastWindowId;

    private NetworkHooks() {
    }

    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        openScreen(player, provider, buffer -> buffer.m_130064_(pos));
    }

    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        // A menu already open is closed first, so it gets its m_6877_.
        if (player.f_36096_ != null) player.closeContainer();
        int id = lastWindowId % 100 + 1;
        Inventory inventory = player.getInventory();
        AbstractContainerMenu menu = provider.m_7208_(id, inventory, player);
        // A provider that cannot open anything leaves the player as they were.
        if (menu == null) return;
        lastWindowId = id;
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        extraData.accept(buffer);
        player.f_36096_ = menu;
        // The buffer is read back from its start, as the client would receive it.
        AbstractContainerMenu client = menu.menuType().create(id, inventory, buffer);
        menu.clientMenu = client;
        MenuScreens.open(menu.menuType(), client, inventory, provider.m_5446_());
        // The opening contents follow the screen, like the first full sync after an open.
        menu.syncToClient();
    }
}
