// Stand-in for Forge's net.minecraftforge.network.NetworkHooks: opens the menu on the server and its screen on the client.
package net.minecraftforge.network;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/**
 * Builds the client menu and screen directly in this process, unlike Forge, which sends the client
 * a packet; it also posts no container-open event.
 */
public class NetworkHooks {
    private static int containerCounter;
    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) { openScreen(player, provider, buf -> buf.m_130064_(pos)); }
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        if (player.f_36096_ != null) player.m_6915_();
        int id = containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(id, player.m_150109_(), player);
        if (menu == null) return;
        FriendlyByteBuf buf = new FriendlyByteBuf();
        extraData.accept(buf);
        player.f_36096_ = menu;
        Minecraft mc = Minecraft.m_91087_();
        MenuType<?> type = menu.m_6772_();
        MenuScreens.getScreenFactory(type, mc, id, provider.m_5446_()).ifPresent(factory -> {
            AbstractContainerMenu clientMenu = type.create(id, mc.f_91074_.m_150109_(), buf);
            mc.f_91074_.f_36096_ = clientMenu;
            mc.m_91152_(factory.create(clientMenu, mc.f_91074_.m_150109_(), provider.m_5446_()));
        });
    }
}
