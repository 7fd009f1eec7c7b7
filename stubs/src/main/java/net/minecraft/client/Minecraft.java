// Stand-in for the game's net.minecraft.client.Minecraft.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;

public class Minecraft implements Executor {
    private static final Minecraft INSTANCE = new Minecraft();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public IntegratedServer server;
    public boolean pause;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public static Minecraft m_91087_() { return INSTANCE; }
    public boolean m_91104_() { return pause; }
    public IntegratedServer m_91092_() { return server; }
    public void execute(Runnable task) { tasks.add(task); }
    public void runAllTasks() { for (Runnable r; (r = tasks.poll()) != null; ) r.run(); }
    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        // Opens every screen at a fixed 427 by 240, unlike the game, which uses the window's
        // scaled size.
        if (screen != null) screen.m_6575_(this, 427, 240);
    }
}
