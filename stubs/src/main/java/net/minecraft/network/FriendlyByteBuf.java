// Stand-in for the game's net.minecraft.network.FriendlyByteBuf: a growable byte buffer read in order.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private DataInputStream in;
    /**
     * Copies the bytes at the first read, so anything written after that is never read; the game's
     * buffer reads whatever was written.
     */
    private DataInputStream in() { if (in == null) in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())); return in; }
    private interface Io<T> { T run() throws IOException; }
    private static <T> T io(Io<T> io) { try { return io.run(); } catch (IOException e) { throw new UncheckedIOException(e); } }
    public FriendlyByteBuf writeInt(int v) { io(() -> { out.writeInt(v); return null; }); return this; }
    public FriendlyByteBuf writeBoolean(boolean v) { io(() -> { out.writeBoolean(v); return null; }); return this; }
    public FriendlyByteBuf m_130070_(String s) { io(() -> { out.writeUTF(s); return null; }); return this; }
    public FriendlyByteBuf m_130064_(BlockPos p) { return writeInt(p.m_123341_()).writeInt(p.m_123342_()).writeInt(p.m_123343_()); }
    public int readInt() { return io(() -> in().readInt()); }
    public boolean readBoolean() { return io(() -> in().readBoolean()); }
    public String m_130277_() { return io(() -> in().readUTF()); }
    public BlockPos m_130135_() { return new BlockPos(readInt(), readInt(), readInt()); }
}
