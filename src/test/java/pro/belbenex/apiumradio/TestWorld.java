/*
 * Shared setup for the tests. Each instance starts its own Game through Game.start(42). The
 * helpers place blocks, add an antenna, build cards, assemble a working radio and find buttons by
 * label. They act on the server copy and read the client copy where noted.
 */
package pro.belbenex.apiumradio;

import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

import pro.belbenex.apiumradio.block.entity.RadioBlockEntity;
import pro.belbenex.apiumradio.init.BlockInit;
import pro.belbenex.apiumradio.init.ItemInit;
import standin.Game;

/** A fresh stand-in world and the steps the tests share. */
public class TestWorld {
    public final Game game = Game.start(42);

    /**
     * Casts m_5456_'s result to BlockItem, so a block without a BlockItem fails here.
     */
    public void place(BlockPos pos, Block block) { game.place(pos, (BlockItem) block.m_5456_()); }

    public void antenna(BlockPos radioPos) {
        // Places minecraft:lightning_rod at radioPos.m_7494_(), the spot LightningTest empties for
        // its no-antenna case; the id is written out rather than read from Config.antennaBlockId.
        game.server.m_7731_(radioPos.m_7494_(), ForgeRegistries.BLOCKS.getValue(new ResourceLocation("minecraft:lightning_rod")).m_49966_(), 3);
    }

    /**
     * Uses the same literal keys as RadioCardItem, so card("A", "") already counts as programmed.
     */
    public static ItemStack card(String name, String url) {
        ItemStack card = new ItemStack(ItemInit.RADIO_CARD.get());
        card.m_41784_().m_128359_("StationName", name);
        card.m_41784_().m_128359_("StationUrl", url);
        return card;
    }

    /** A radio with its antenna, three parts and a programmed card, its menu open, after one tick. */
    public RadioBlockEntity workingRadio(BlockPos pos, String url) {
        place(pos, BlockInit.RADIO_BLOCK.get());
        antenna(pos);
        // This tick after the antenna comes before use opens the menu; putInSlot indexes that
        // menu, with the parts in 0 to 2 and the card in 3.
        game.tick();
        game.use(pos);
        game.putInSlot(0, new ItemStack(ItemInit.COIL.get()));
        game.putInSlot(1, new ItemStack(ItemInit.LAMP.get()));
        game.putInSlot(2, new ItemStack(ItemInit.RESONATOR.get()));
        game.putInSlot(3, card("Test FM", url));
        game.tick();
        return (RadioBlockEntity) game.server.m_7702_(pos);
    }

    /**
     * Reads the client-side copy, which tests compare against the server entity to check syncing.
     */
    public RadioBlockEntity clientRadio(BlockPos pos) { return (RadioBlockEntity) game.client.m_7702_(pos); }

    public Button button(String label) {
        // Matches by prefix and takes the first hit, so "Speaker" also finds "Speaker: ON";
        // orElseThrow fails the test when no button matches.
        return game.widgets(Button.class).stream().filter(b -> b.m_6035_().getString().startsWith(label)).findFirst().orElseThrow();
    }
}
