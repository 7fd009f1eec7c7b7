/*
 * Tests what a lightning strike does to a radio and when the radio's tick causes one. A strike
 * breaks and stops the radio, empties at least one part slot, keeps the card, and strips the parts
 * from speakers cabled to it. Putting the parts back mends it. The tick strikes only with thunder,
 * the antenna block in place, open sky and a zero roll.
 */
package pro.belbenex.apiumradio.block;

import static org.junit.jupiter.api.Assertions.*;
import static pro.belbenex.apiumradio.block.SpeakerNetworkTest.*;

import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;

import pro.belbenex.apiumradio.TestWorld;
import pro.belbenex.apiumradio.block.entity.*;
import pro.belbenex.apiumradio.init.ItemInit;

class LightningTest {
    final TestWorld world = new TestWorld();
    /**
     * The value the custom random source returns from m_188503_, capped at bound - 1.
     */
    int roll;

    /**
     * Returns null when the block entity has no item handler.
     */
    static IItemHandler items(BlockEntity be) { return be.getCapability(ForgeCapabilities.ITEM_HANDLER, null).orElse(null); }

    @Test
    void aStrikeBreaksTheRadioKeepsTheCardAndSurgesTheNetworkedSpeakers() {
        // The cable at (1, 4) joins the speakers at (2, 4) and (1, 5) to the radio; the speaker at
        // (-2, 4) is two blocks away with nothing between, so it stays apart.
        cable(world, at(1, 4));
        List<SpeakerBlockEntity> networked = List.of(speaker(world, at(2, 4), true), speaker(world, at(1, 5), true));
        SpeakerBlockEntity apart = speaker(world, at(-2, 4), true);
        RadioBlockEntity radio = playing(world, at(0, 4));
        radio.onLightningStrike();
        assertTrue(radio.isBroken());
        assertFalse(radio.isPlaying());
        // The test only requires one of the three part slots to be empty, not a specific one.
        assertTrue(IntStream.range(0, 3).anyMatch(i -> items(radio).getStackInSlot(i).m_41619_()));
        assertTrue(radio.hasCard());
        networked.forEach(s -> assertFalse(s.hasComponents()));
        assertTrue(apart.hasComponents());
    }

    @Test
    void puttingThePartsBackMendsTheRadio() {
        RadioBlockEntity radio = world.workingRadio(at(0, 4), URL);
        world.game.tick(20);
        radio.onLightningStrike();
        world.game.tick();
        List<ItemStack> parts = List.of(new ItemStack(ItemInit.COIL.get()), new ItemStack(ItemInit.LAMP.get()), new ItemStack(ItemInit.RESONATOR.get()));
        // Refills only the emptied slots, each with its own part, since the slot order is coil,
        // lamp, resonator.
        for (int i = 0; i < 3; i++) if (items(radio).getStackInSlot(i).m_41619_()) world.game.putInSlot(i, parts.get(i));
        world.game.tick();
        assertFalse(radio.isBroken());
        // The client copy must also report mended, so the repair reaches the client within one
        // tick.
        assertFalse(world.clientRadio(at(0, 4)).isBroken());
        assertTrue(world.game.press(world.button("Play")));
        world.game.tick();
        assertTrue(radio.isPlaying());
    }

    @Test
    void theServerTickStrikesOnlyWhileThunderingWithTheAntennaUnderOpenSky() {
        // The other two methods return constants; the integer one returns roll unless the bound is
        // smaller. With roll 1 and a bound of 2 or more it returns 1, and with roll 0 it returns
        // 0.
        ServerLevel level = new ServerLevel(new RandomSource() {
            public boolean m_188499_() { return false; }
            public double m_188500_() { return 0; }
            public int m_188503_(int bound) { return Math.min(roll, bound - 1); }
        });
        BlockPos pos = at(0, 4), up = pos.m_7494_(), roof = pos.m_7918_(0, 5, 0);
        RadioBlockEntity source = world.workingRadio(pos, URL);
        BlockState rod = world.game.server.m_8055_(up), air = Blocks.f_50016_.m_49966_();
        // Rebuilds the working radio inside this level by passing source.m_187482_() to m_142466_,
        // so its parts and card come along; the final slot check depends on that.
        level.m_7731_(pos, source.m_58900_(), 3);
        RadioBlockEntity radio = (RadioBlockEntity) level.m_7702_(pos);
        radio.m_142466_(source.m_187482_());
        Runnable tick = () -> RadioBlockEntity.tick(level, pos, radio.m_58900_(), radio);
        level.m_7731_(up, rod, 3);
        // Each run changes exactly one condition from the previous one, so each false result pins
        // down that single condition.
        tick.run();
        assertFalse(radio.isBroken(), "no thunder");
        level.setThundering(true);
        // The rod at pos.m_7918_(0, 5, 0) is what makes the "roofed" case; it is replaced with air
        // before the next run.
        level.m_7731_(roof, rod, 3);
        tick.run();
        assertFalse(radio.isBroken(), "roofed");
        level.m_7731_(roof, air, 3);
        roll = 1;
        tick.run();
        assertFalse(radio.isBroken(), "lucky roll");
        roll = 0;
        level.m_7731_(up, air, 3);
        tick.run();
        assertFalse(radio.isBroken(), "no antenna");
        level.m_7731_(up, rod, 3);
        tick.run();
        assertTrue(radio.isBroken());
        // With every roll at 0, only slot 0, the coil, empties; the lamp, the resonator and the
        // card in slots 1 to 3 stay.
        assertEquals(List.of(true, false, false, false), IntStream.range(0, 4).mapToObj(i -> items(radio).getStackInSlot(i).m_41619_()).toList());
    }
}
