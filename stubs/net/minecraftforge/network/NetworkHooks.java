// Stand-in for Forge 47's net.minecraftforge.network.NetworkHooks: opens a menu on the server and, for the local client's player,
// its client copy built from the extra data, with its screen, when a screen is registered for the menu's type.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class NetworkHooks {
    private static int containerCounter;

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        // A single counter is shared by all players in this stub, where Forge advances each
        // player's own counter. The player's previous menu is not closed first, the extra data has
        // no size check, and no PlayerContainerEvent.Open is posted, all of which Forge's
        // openScreen does.
        int id = containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = containerSupplier.m_7208_(id, player.m_150109_(), player);
        if (menu == null) return;
        FriendlyByteBuf extraData = new FriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(extraData);
        player.f_36096_ = menu;
        if (FMLEnvironment.dist != Dist.CLIENT) return;
        Minecraft minecraft = Minecraft.m_91087_();
        ClientPacketListener listener = minecraft.m_91403_();
        LocalPlayer local = minecraft.f_91074_;
        MenuType<?> type = menu.m_6772_();
        if (listener == null || local == null || listener.m_104910_().player != player || !MenuScreens.has(type)) return;
        AbstractContainerMenu clientMenu = type.create(id, local.m_150109_(), extraData);
        local.f_36096_ = clientMenu;
        menu.remote = clientMenu;
        menu.m_38946_();
        MenuScreens.open(type, clientMenu, local.m_150109_(), containerSupplier.m_5446_());
    }

    /** No client-side spawn packet is simulated. */
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) { return null; }
}
