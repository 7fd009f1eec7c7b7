/*
 * Asks the server to reopen a radio's screen on another tab. The client encodes the position and
 * tab number. On the main thread, the server handler opens either the speakers menu provider or
 * the radio itself for the sender, passing pos along as the screen's extra data.
 */
package pro.belbenex.apiumradio.network.packet;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;

import pro.belbenex.apiumradio.block.entity.RadioBlockEntity;

/**
 * Tab 0 reopens the radio's main menu, tab 1 its speakers menu.
 */
public class OpenRadioTabPacket {
    private final BlockPos pos;
    private final int tab;

    public OpenRadioTabPacket(BlockPos pos, int tab) {
        this.pos = pos;
        this.tab = tab;
    }

    /**
     * Reads the fields in the order encode writes them: position first, then tab.
     */
    public OpenRadioTabPacket(FriendlyByteBuf buf) {
        this(buf.m_130135_(), buf.readInt());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.writeInt(tab);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Nothing happens without a sending player or when m_7702_ at pos is not a
            // RadioBlockEntity; any tab value other than 1 opens the radio menu.
            if (player != null && player.m_9236_().m_7702_(pos) instanceof RadioBlockEntity radio) {
                NetworkHooks.openScreen(player, tab == 1 ? radio.getSpeakersMenuProvider() : radio, pos);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
