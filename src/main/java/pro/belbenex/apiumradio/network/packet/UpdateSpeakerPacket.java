/*
 * Sends a speaker's name, volume and on/off state from the client. The server, on its main thread,
 * applies the three setters to the SpeakerBlockEntity at pos and then calls m_7260_ there.
 */
package pro.belbenex.apiumradio.network.packet;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import pro.belbenex.apiumradio.block.entity.SpeakerBlockEntity;

public class UpdateSpeakerPacket {
    private final BlockPos pos;
    private final String name;
    /**
     * A plain int, so negative values such as -1 round-trip unchanged.
     */
    private final int volume;
    private final boolean enabled;

    public UpdateSpeakerPacket(BlockPos pos, String name, int volume, boolean enabled) {
        this.pos = pos;
        this.name = name;
        this.volume = volume;
        this.enabled = enabled;
    }

    public UpdateSpeakerPacket(FriendlyByteBuf buf) {
        // Decodes in encode's order: position, name, volume, enabled.
        this(buf.m_130135_(), buf.m_130277_(), buf.readInt(), buf.readBoolean());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.m_130070_(name);
        buf.writeInt(volume);
        buf.writeBoolean(enabled);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Skipped when there is no sender or when pos holds something other than a
            // SpeakerBlockEntity.
            if (player != null && player.m_9236_().m_7702_(pos) instanceof SpeakerBlockEntity speaker) {
                speaker.setCustomName(name);
                speaker.setCustomVolume(volume);
                speaker.setEnabled(enabled);
                player.m_9236_().m_7260_(pos, speaker.m_58900_(), speaker.m_58900_(), 3);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
