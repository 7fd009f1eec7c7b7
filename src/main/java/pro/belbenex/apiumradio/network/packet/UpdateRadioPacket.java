/*
 * Carries every radio setting the screen edits, so each send replaces all of them rather than one
 * changed field. The buffer constructor decodes in encode's order. handle, run on the server
 * thread, writes each value through the radio's setters before calling m_7260_ with the radio's
 * unchanged state.
 */
package pro.belbenex.apiumradio.network.packet;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import pro.belbenex.apiumradio.block.entity.RadioBlockEntity;

/**
 * The radio screen's whole state; the server applies it and sends the block update.
 */
public class UpdateRadioPacket {
    private final BlockPos pos;
    private final String url;
    private final String name;
    private final boolean isPlaying;
    private final boolean isMuted;
    private final int volume;
    private final boolean showArea;
    private final boolean showNotifications;

    public UpdateRadioPacket(BlockPos pos, String url, String name, boolean isPlaying, boolean isMuted, int volume, boolean showArea, boolean showNotifications) {
        this.pos = pos;
        this.url = url;
        this.name = name;
        this.isPlaying = isPlaying;
        this.isMuted = isMuted;
        this.volume = volume;
        this.showArea = showArea;
        this.showNotifications = showNotifications;
    }

    /**
     * Java evaluates arguments left to right, so the reads run in parameter order: position, URL,
     * name, playing, muted, volume, show-area, notifications. This mirrors encode exactly.
     */
    public UpdateRadioPacket(FriendlyByteBuf buf) {
        this(buf.m_130135_(), buf.m_130277_(), buf.m_130277_(), buf.readBoolean(), buf.readBoolean(), buf.readInt(), buf.readBoolean(), buf.readBoolean());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.m_130070_(url);
        buf.m_130070_(name);
        buf.writeBoolean(isPlaying);
        buf.writeBoolean(isMuted);
        buf.writeInt(volume);
        buf.writeBoolean(showArea);
        buf.writeBoolean(showNotifications);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // A packet with no sender, or aimed at a position whose m_7702_ result is not a
            // RadioBlockEntity, is dropped without changing anything.
            if (player != null && player.m_9236_().m_7702_(pos) instanceof RadioBlockEntity radio) {
                radio.setStreamUrl(url);
                radio.setStationName(name);
                radio.setPlaying(isPlaying);
                radio.setMuted(isMuted);
                radio.setVolume(volume);
                radio.setShowArea(showArea);
                radio.setShowNotifications(showNotifications);
                // Runs after all seven setters, so the update carries the final state; the same
                // state object is passed as both old and new.
                player.m_9236_().m_7260_(pos, radio.m_58900_(), radio.m_58900_(), 3);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
