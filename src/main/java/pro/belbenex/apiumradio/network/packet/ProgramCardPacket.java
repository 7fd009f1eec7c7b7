/*
 * Carries a station name and URL from the client to a radio workbench. On the main thread, the
 * server hands them to programCard. It then calls m_7260_ at that position, with the workbench's
 * current state passed as both old and new.
 */
package pro.belbenex.apiumradio.network.packet;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import pro.belbenex.apiumradio.block.entity.RadioWorkbenchBlockEntity;

public class ProgramCardPacket {
    private final BlockPos pos;
    private final String name;
    private final String url;

    public ProgramCardPacket(BlockPos pos, String name, String url) {
        this.pos = pos;
        this.name = name;
        this.url = url;
    }

    /**
     * Name is read before URL, matching encode; swapping either side would store the name as the
     * URL.
     */
    public ProgramCardPacket(FriendlyByteBuf buf) {
        this(buf.m_130135_(), buf.m_130277_(), buf.m_130277_());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.m_130070_(name);
        buf.m_130070_(url);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Ignored when there is no sender or when the position holds no
            // RadioWorkbenchBlockEntity.
            if (player != null && player.m_9236_().m_7702_(pos) instanceof RadioWorkbenchBlockEntity workbench) {
                workbench.programCard(name, url);
                player.m_9236_().m_7260_(pos, workbench.m_58900_(), workbench.m_58900_(), 3);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
