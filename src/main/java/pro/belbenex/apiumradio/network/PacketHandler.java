/*
 * Creates the mod's single network channel and registers its four client-to-server packets on it,
 * each with its own encode, buffer constructor and handle. register must run before any packet is
 * sent, and sendToServer forwards straight to the channel.
 */
package pro.belbenex.apiumradio.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import pro.belbenex.apiumradio.network.packet.OpenRadioTabPacket;
import pro.belbenex.apiumradio.network.packet.ProgramCardPacket;
import pro.belbenex.apiumradio.network.packet.UpdateRadioPacket;
import pro.belbenex.apiumradio.network.packet.UpdateSpeakerPacket;

public class PacketHandler {
    /**
     * Both sides accept a peer only when its version string equals this one, so it must change
     * whenever the packet list or any packet layout changes.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("apiumradio", "main"), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    public static void register() {
        // Ids follow call order, 0 to 3; moving or inserting a line renumbers the later packets,
        // which is why both sides need the same list.
        int id = 0;
        INSTANCE.registerMessage(id++, UpdateRadioPacket.class, UpdateRadioPacket::encode, UpdateRadioPacket::new, UpdateRadioPacket::handle);
        INSTANCE.registerMessage(id++, UpdateSpeakerPacket.class, UpdateSpeakerPacket::encode, UpdateSpeakerPacket::new, UpdateSpeakerPacket::handle);
        INSTANCE.registerMessage(id++, ProgramCardPacket.class, ProgramCardPacket::encode, ProgramCardPacket::new, ProgramCardPacket::handle);
        INSTANCE.registerMessage(id++, OpenRadioTabPacket.class, OpenRadioTabPacket::encode, OpenRadioTabPacket::new, OpenRadioTabPacket::handle);
    }

    public static <MSG> void sendToServer(MSG message) {
        INSTANCE.sendToServer(message);
    }
}
