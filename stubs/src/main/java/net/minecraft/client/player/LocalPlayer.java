// Stand-in for the game's net.minecraft.client.player.LocalPlayer: prints and keeps the messages it is shown.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final List<String> messages = new ArrayList<>();
    public LocalPlayer(ClientLevel level, UUID uuid) { super(level, uuid); }
    @Override public void m_5661_(Component message, boolean overlay) {
        messages.add(message.getString());
        System.out.println((overlay ? "[overlay] " : "[chat] ") + message.getString());
    }
    /**
     * Closes the server player's menu directly instead of sending a packet, then clears the
     * screen.
     */
    @Override public void m_6915_() {
        super.m_6915_();
        Minecraft.m_91087_().m_91092_().player.m_6915_();
        Minecraft.m_91087_().m_91152_(null);
    }
}
