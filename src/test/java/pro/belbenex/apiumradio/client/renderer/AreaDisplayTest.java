/*
 * Checks when radios and speakers draw their range lines, by running a block entity's renderer and
 * counting the vertices it writes. A radio draws only for its owner while playing, with Area on,
 * volume above 0 and its antenna present, and only while not broken. A speaker draws while its
 * radio plays with Area on and the speaker is enabled with volume. Every drawn line must carry
 * unit normals pointing along it.
 */
package pro.belbenex.apiumradio.client.renderer;

import static org.junit.jupiter.api.Assertions.*;
import static pro.belbenex.apiumradio.block.SpeakerNetworkTest.*;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.*;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.client.gui.widget.ForgeSlider;

import pro.belbenex.apiumradio.TestWorld;
import pro.belbenex.apiumradio.block.entity.RadioBlockEntity;
import pro.belbenex.apiumradio.init.BlockInit;
import standin.Game;

class AreaDisplayTest {
    final TestWorld world = new TestWorld();
    final Game game = world.game;
    final BlockPos radio = at(0, 4), speaker = at(2, 4);

    @SuppressWarnings("unchecked")
    List<float[]> render(BlockPos pos) {
        BlockEntity be = game.client.m_7702_(pos);
        // Builds the renderer map and picks the renderer for this block entity's type; the cast
        // lets it accept a plain BlockEntity.
        var renderer = (BlockEntityRenderer<BlockEntity>) BlockEntityRenderers.m_173598_(new BlockEntityRendererProvider.Context()).get(be.m_58903_());
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        renderer.m_6922_(be, 0, new PoseStack(), buffers, 0, 0);
        // Each vertex is an array whose first three entries are the position and whose next three
        // are the normal.
        return buffers.vertices;
    }

    int drawn(BlockPos pos) { return render(pos).size(); }

    /** The line render type takes each vertex's normal as its line's direction. */
    void linesRunAlongTheirNormals(BlockPos pos) {
        List<float[]> v = render(pos);
        // Vertices come in pairs, one pair per line; pairs shorter than 0.001 have no direction
        // and are skipped.
        for (int i = 0; i < v.size(); i += 2) {
            float[] a = v.get(i), b = v.get(i + 1);
            double dx = b[0] - a[0], dy = b[1] - a[1], dz = b[2] - a[2], len = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (len < 1e-3) continue;
            for (float[] n : List.of(a, b)) {
                assertEquals(1, n[3] * n[3] + n[4] * n[4] + n[5] * n[5], 1e-3, "unit normal, line " + i / 2);
                // The normal must point the same way as the line, not opposite: from (0,0,0) to
                // (2,0,0), normal (1,0,0) gives 2 / 2 = 1, while (-1,0,0) gives -1 and fails.
                assertEquals(1, (dx * n[3] + dy * n[4] + dz * n[5]) / len, 1e-3, "normal along line " + i / 2);
            }
        }
    }

    void press(String label) {
        assertTrue(game.press(world.button(label)), label);
        game.tick();
    }

    void volume(int value) {
        game.widgets(ForgeSlider.class).get(0).setValue(value);
        game.tick();
    }

    @Test
    void theRadioDrawsItsAreaForItsOwnerWhileItPlaysAndWorks() {
        RadioBlockEntity server = world.workingRadio(radio, URL);
        game.tick(20);
        // Button labels show the current state, so pressing "Area: OFF" turns the area on.
        press("Area: OFF");
        assertEquals(0, drawn(radio), "stopped");
        press("Play");
        assertTrue(drawn(radio) > 0);
        linesRunAlongTheirNormals(radio);
        press("Area: ON");
        assertEquals(0, drawn(radio), "area off");
        press("Area: OFF");
        volume(0);
        assertEquals(0, drawn(radio), "volume 0");
        volume(1);
        assertTrue(drawn(radio) > 0);
        // Only the client's block changes here, to Blocks.f_50016_; the server's state is copied
        // back afterwards.
        game.client.m_7731_(radio.m_7494_(), Blocks.f_50016_.m_49966_(), 3);
        game.tick(20);
        assertEquals(0, drawn(radio), "no antenna");
        game.client.m_7731_(radio.m_7494_(), game.server.m_8055_(radio.m_7494_()), 3);
        game.tick(20);
        assertTrue(drawn(radio) > 0);
        placedBy(server, new ServerPlayer(game.server, UUID.randomUUID()));
        assertEquals(0, drawn(radio), "another owner");
        placedBy(server, game.serverPlayer);
        assertTrue(drawn(radio) > 0);
        server.onLightningStrike();
        game.tick();
        assertEquals(0, drawn(radio), "broken");
    }

    void placedBy(RadioBlockEntity radio, ServerPlayer placer) {
        // Reruns placement with the given player, which the test relies on to set the owner;
        // m_7260_ and a tick then bring the change to the client.
        BlockInit.RADIO_BLOCK.get().m_6402_(game.server, radio.m_58899_(), radio.m_58900_(), placer, ItemStack.f_41583_);
        game.server.m_7260_(radio.m_58899_(), radio.m_58900_(), radio.m_58900_(), 3);
        game.tick();
    }

    @Test
    void aSpeakerDrawsWhileItsRadioShowsTheAreaAndItIsEnabledWithVolume() {
        cable(world, at(1, 4));
        speaker(world, speaker, true);
        playing(world, radio);
        assertEquals(0, drawn(speaker), "area off");
        press("Area: OFF");
        assertTrue(drawn(speaker) > 0);
        linesRunAlongTheirNormals(speaker);
        game.use(speaker);
        // A speaker slider value of 1 already hides the lines, and 2 shows them.
        volume(1);
        assertEquals(0, drawn(speaker), "volume 0");
        volume(2);
        assertTrue(drawn(speaker) > 0);
        press("Speaker: ON");
        assertEquals(0, drawn(speaker), "disabled");
        press("Speaker: OFF");
        game.use(radio);
        press("Stop");
        assertEquals(0, drawn(speaker), "stopped");
    }
}
