// Stand-in for the game's net.minecraft.client.server.IntegratedServer: its level and the one player on it.
package net.minecraft.client.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class IntegratedServer {
    public final ServerLevel level;
    public final ServerPlayer player;
    public IntegratedServer(ServerLevel level, ServerPlayer player) { this.level = level; this.player = player; }
}
