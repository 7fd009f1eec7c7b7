/*
 * Drives the mod from loading to reload through Game. It programs a radio card at the workbench,
 * places a radio and a lightning rod, fills the radio's parts and plays a stream, then moves the
 * player, changes settings, cables two speakers, strikes the radio with lightning and reloads it
 * from its saved tag, printing each result. Every helper reads the static game field, so main sets
 * it before calling any of them. The steps only work in this order, because each one relies on the
 * world and open screen that the step before left behind.
 */
package example;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.gui.widget.ForgeSlider;
import net.minecraftforge.registries.ForgeRegistries;

import com.mojang.blaze3d.vertex.PoseStack;

import pro.belbenex.apiumradio.block.entity.RadioBlockEntity;
import pro.belbenex.apiumradio.block.entity.SpeakerBlockEntity;
import pro.belbenex.apiumradio.client.audio.RadioAudioManager;
import pro.belbenex.apiumradio.init.BlockEntityInit;
import pro.belbenex.apiumradio.init.BlockInit;
import pro.belbenex.apiumradio.init.ItemInit;
import standin.Game;
import standin.sound.StandInMixer;

/**
 * Plays the game's part through the stand-in: loads the mod, builds a small world and does what a
 * player does, printing what each step gives. Argument: the station URL.
 */
public class Example {
    static Game game;

    public static void main(String[] args) throws Exception {
        // Without an argument a fixed local URL is used, so the playback steps only reach PLAYING
        // if a stream is served there.
        String url = args.length > 0 ? args[0] : "http://127.0.0.1:8000/tone.mp3";
        // From here on, every helper in the class goes through this shared game.
        game = Game.start(1);
        System.out.println("Loaded: " + ForgeRegistries.BLOCKS.getValues().size() + " blocks, " + ForgeRegistries.ITEMS.getValues().size() + " items");

        BlockPos bench = new BlockPos(2, 64, 0);
        game.place(bench, item(BlockInit.RADIO_WORKBENCH_BLOCK.get().m_5456_()));
        game.tick();
        game.use(bench);
        System.out.println("Workbench opened: " + game.minecraft.f_91080_.getClass().getSimpleName());
        game.putInSlot(0, new ItemStack(ItemInit.RADIO_CARD.get()));
        game.tick();
        // The order of the edit boxes matters: the first gets the station name and the second the
        // URL.
        List<EditBox> fields = game.widgets(EditBox.class);
        game.type(fields.get(0), "Test FM");
        game.type(fields.get(1), url);
        game.tick();
        game.press(game.widgets(Button.class).get(0));
        game.tick();
        // The card is read back from slot 1 because programCard empties the input slot and puts
        // the programmed copy in the output slot.
        ItemStack card = game.takeFromSlot(1);
        float programmed = ItemProperties.m_117829_(ItemInit.RADIO_CARD.get(), new ResourceLocation("apiumradio", "programmed")).m_141951_(card, null, null, 0);
        System.out.println("Programmed card: " + card + ", property programmed=" + programmed);
        game.player.m_6915_();

        BlockPos radioPos = new BlockPos(0, 64, 4);
        game.place(radioPos, item(BlockInit.RADIO_BLOCK.get().m_5456_()));
        // The antenna is set directly in the server level instead of being placed through the
        // player.
        game.server.m_7731_(radioPos.m_7494_(), ForgeRegistries.BLOCKS.getValue(new ResourceLocation("minecraft:lightning_rod")).m_49966_(), 3);
        game.tick();
        game.use(radioPos);
        step("Radio opened, empty");
        game.putInSlot(0, new ItemStack(ItemInit.COIL.get()));
        game.putInSlot(1, new ItemStack(ItemInit.LAMP.get()));
        game.putInSlot(2, new ItemStack(ItemInit.RESONATOR.get()));
        game.putInSlot(3, card);
        // Twenty ticks let the inserted parts and card settle before step renders the screen.
        game.tick(20);
        step("Parts and card in");
        game.press(button("Play"));
        // waitTicks sleeps 50 ms after each tick, so real time passes as well, which the streaming
        // needs.
        waitTicks(10);
        step("Play pressed");
        // Polls for at most 60 one-tick waits, about three seconds. If the status never becomes
        // PLAYING, the loop simply ends and the next prints show whatever state was reached.
        for (int i = 0; i < 60 && !"PLAYING".equals(RadioAudioManager.getPlayerStatus(radioPos).name()); i++) waitTicks(1);
        waitTicks(5);
        step("Streaming");
        // last() may return null when no sound line was opened, and the print handles that case.
        var line = StandInMixer.last();
        System.out.println("Sound line: " + (line == null ? "none" : line.bytesWritten() + " bytes, peak " + line.peak()));
        // Each row is x, y, z and a yaw. With the radio at x 0, z 4, the first spot is about two
        // blocks along +z from it and the second six blocks along +x. Yaw 0 is what the print
        // calls facing south.
        for (double[] at : new double[][]{{0.5, 64, 6.5, 0}, {6.5, 64, 4.5, 0}}) {
            game.moveTo(at[0], at[1], at[2], (float) at[3]);
            waitTicks(2);
            // The peak is cleared after two ticks at the new spot, so the following ten ticks
            // measure only what is heard there.
            if (StandInMixer.last() != null) StandInMixer.last().resetPeak();
            waitTicks(10);
            System.out.println("Player at " + at[0] + "," + at[2] + " facing south: " + engineSpatial());
        }
        game.moveTo(0.5, 64, 0.5, 0);
        // This relies on the radio screen still being open. Its first slider is set to 8 before
        // the Area and Notify toggles.
        ForgeSlider slider = game.widgets(ForgeSlider.class).get(0);
        slider.setValue(8);
        game.press(button("Area"));
        game.press(button("Notify"));
        game.tick();
        // Reads the server's block entity rather than the client's, so the print shows what
        // actually reached the server.
        RadioBlockEntity server = (RadioBlockEntity) game.server.m_7702_(radioPos);
        System.out.println("Server radio: volume " + server.getVolume() + ", area " + server.isShowArea() + ", notifications " + server.isShowNotifications());
        System.out.println("Area sphere vertices, area on: " + drawRadio(radioPos));
        // A second press toggles Area back off, and drawRadio is run again so the two vertex
        // counts can be compared.
        game.press(button("Area"));
        game.tick();
        System.out.println("Area sphere vertices, area off: " + drawRadio(radioPos));

        // With these offsets the cable sits between the radio and speaker A, and speaker B touches
        // the cable. NetworkManager's walk therefore reaches both speakers through the one cable.
        BlockPos cable = radioPos.m_7918_(1, 0, 0), speakerA = radioPos.m_7918_(2, 0, 0), speakerB = radioPos.m_7918_(1, 0, 1);
        game.place(cable, item(BlockInit.CABLE_BLOCK.get().m_5456_()));
        game.place(speakerA, item(BlockInit.SPEAKER_BLOCK.get().m_5456_()));
        game.place(speakerB, item(BlockInit.SPEAKER_BLOCK.get().m_5456_()));
        game.tick();
        // Speaker A gets a coil and lamp, the name Porch and slider value 4. Its server copy is
        // then read to see what arrived.
        game.use(speakerA);
        game.putInSlot(0, new ItemStack(ItemInit.COIL.get()));
        game.putInSlot(1, new ItemStack(ItemInit.LAMP.get()));
        game.tick();
        game.type(game.widgets(EditBox.class).get(0), "Porch");
        game.widgets(ForgeSlider.class).get(0).setValue(4);
        game.tick();
        SpeakerBlockEntity porch = (SpeakerBlockEntity) game.server.m_7702_(speakerA);
        System.out.println("Speaker on server: name " + porch.getCustomName() + ", volume " + porch.getCustomVolume() + ", enabled " + porch.isEnabled());
        // The radio has to be opened again because the speaker screen replaced it. Speakers then
        // switches to the tab whose menu holds only the player's inventory.
        game.use(radioPos);
        game.press(button("Speakers"));
        game.tick();
        // Keeps only the rendered strings that contain '['.
        System.out.println("Speakers tab: " + game.render(0, 0).strings.stream().filter(s -> s.contains("[")).toList());
        game.press(button("Radio"));
        game.tick();
        step("Main tab again");
        game.press(button("Stop"));
        waitTicks(5);
        step("Stop pressed");

        // onLightningStrike is called on the server entity directly. The following print shows
        // whether speaker A still has its parts.
        server.onLightningStrike();
        game.tick(20);
        step("After a lightning strike");
        System.out.println("Speaker parts after the surge: " + porch.hasComponents());

        // A new RadioBlockEntity at the same position and state is loaded from server.m_187482_(),
        // so the print shows which fields that tag carries.
        RadioBlockEntity reloaded = new RadioBlockEntity(radioPos, server.m_58900_());
        reloaded.m_142466_(server.m_187482_());
        System.out.println("Reloaded radio: station " + reloaded.getStationName() + ", volume " + reloaded.getVolume() + ", broken " + reloaded.isBroken() + ", card " + reloaded.hasCard() + ", speakers " + reloaded.getConnectedSpeakers().size());
        game.player.m_6915_();
        System.exit(0);
    }

    /**
     * Throws ClassCastException if the block's item is not a BlockItem.
     */
    static BlockItem item(Item item) { return (BlockItem) item; }

    static Button button(String label) {
        // Matches by label prefix and returns the first match in widget order. When nothing
        // matches, orElseThrow throws NoSuchElementException and the run stops.
        return game.widgets(Button.class).stream().filter(b -> b.m_6035_().getString().startsWith(label)).findFirst().orElseThrow();
    }

    static void waitTicks(int ticks) throws InterruptedException {
        for (int i = 0; i < ticks; i++) { game.tick(); Thread.sleep(50); }
    }

    /** What the screen shows: labels, the status square's colour and its tooltip, and the radio's LED. */
    static void step(String what) {
        GuiGraphics g = game.render(125 + 164, 5 + 10);
        // The status square is the fill whose x1 is 160. Its colour is printed as six hex digits
        // with the top byte masked off, or '-' when there is no such fill. At most the first 12
        // strings are printed.
        String colour = g.fills.stream().filter(f -> f.x1() == 160).map(f -> String.format("%06X", f.colour() & 0xFFFFFF)).findFirst().orElse("-");
        System.out.println(what + ": " + g.strings.subList(0, Math.min(g.strings.size(), 12)) + " status " + colour + " " + g.tooltips + ", LED " + led());
    }

    static String led() {
        // Uses the newest dust particle. If x and y are both positive the result is yellow, only y
        // gives green, only x gives red, otherwise black. The list is cleared after reading, so
        // the next call sees only new particles. With no dust it returns '-' and leaves the list
        // untouched.
        List<Level.Particle> dust = game.client.particles.stream().filter(p -> p.options() instanceof DustParticleOptions).toList();
        if (dust.isEmpty()) return "-";
        var c = ((DustParticleOptions) dust.get(dust.size() - 1).options()).m_252837_();
        game.client.particles.clear();
        return c.x > 0 && c.y > 0 ? "yellow" : c.y > 0 ? "green" : c.x > 0 ? "red" : "black";
    }

    /** The engine scales the tone (peak 15600 at full volume) by the volume it is given and pans through the line. */
    static String engineSpatial() {
        var line = StandInMixer.last();
        // Worked example: a peak of 7800 prints as volume 0.50.
        return line == null ? "-" : String.format("volume %.2f, pan %.2f on the line", line.peak() / 15600.0, line.pan());
    }

    @SuppressWarnings("unchecked")
    static int drawRadio(BlockPos pos) {
        // Builds the renderer table from a fresh context and takes the radio's renderer. It
        // renders the client's block entity into a new buffer source and returns that source's
        // total, which the prints report as sphere vertices.
        var renderer = (BlockEntityRenderer<RadioBlockEntity>) BlockEntityRenderers.m_173598_(new BlockEntityRendererProvider.Context()).get(BlockEntityInit.RADIO_BLOCK_ENTITY.get());
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        renderer.m_6922_((RadioBlockEntity) game.client.m_7702_(pos), 0, new PoseStack(), buffers, 0, 0);
        return buffers.total();
    }
}
