package pro.belbenex.apiumradio.block;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import pro.belbenex.apiumradio.Config;
import pro.belbenex.apiumradio.block.entity.RadioBlockEntity;
import pro.belbenex.apiumradio.block.entity.SpeakerBlockEntity;

/**
 * Walks loaded cable blocks outward from a position; speakers and radios count when a cable, or
 * the start itself, touches them.
 */
public class NetworkManager {

    /**
     * Speakers come in walk order, capped at Config.maxSpeakers. Example: with a cap of 8 and 10
     * reachable speakers, the first 8 found stay.
     */
    public static Set<BlockPos> scanForSpeakers(Level level, BlockPos radioPos) {
        Set<BlockPos> speakers = new LinkedHashSet<>();
        for (BlockPos pos : walk(level, radioPos)) {
            // The cap is checked before adding, so the set never exceeds it.
            if (speakers.size() >= Config.maxSpeakers) break;
            if (level.m_8055_(pos).m_60734_() instanceof SpeakerBlock) speakers.add(pos);
        }
        return speakers;
    }

    /**
     * Only speakers within the cap get the surge.
     */
    public static void surgeNetwork(Level level, BlockPos radioPos) {
        for (BlockPos pos : scanForSpeakers(level, radioPos)) {
            if (level.m_7702_(pos) instanceof SpeakerBlockEntity speaker) speaker.onSurge();
        }
    }

    /**
     * Called when a cable or speaker at pos is placed or removed, after the level holds the new
     * block, so the radios on either side of a cut are rescanned.
     */
    public static void rescanRadios(Level level, BlockPos pos) {
        // Nothing runs when level.f_46443_ is set.
        if (level.f_46443_) return;
        for (BlockPos found : walk(level, pos)) {
            if (level.m_7702_(found) instanceof RadioBlockEntity radio) radio.scanNetwork();
        }
    }

    /**
     * Every non-cable block a cable or the start touches, in the order found.
     */
    private static Set<BlockPos> walk(Level level, BlockPos start) {
        Set<BlockPos> visited = new HashSet<>();
        Set<BlockPos> touched = new LinkedHashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        // The start is marked visited but never tested, so it never appears in the result. A radio
        // does not find itself.
        visited.add(start);
        queue.add(start);
        while (!queue.isEmpty()) {
            BlockPos current = queue.poll();
            for (Direction direction : Direction.values()) {
                BlockPos next = current.m_121945_(direction);
                // Marking a position visited before the m_46749_ check means each position is
                // looked at once. Positions failing the check are neither walked nor counted.
                if (!visited.add(next) || !level.m_46749_(next)) continue;
                Block block = level.m_8055_(next).m_60734_();
                // Non-cable neighbours of the start count too, so a speaker touching the radio
                // directly is found without any cable.
                if (block instanceof CableBlock) queue.add(next);
                else touched.add(next);
            }
        }
        return touched;
    }
}
