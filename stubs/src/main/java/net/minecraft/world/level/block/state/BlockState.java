// Stand-in for the game's net.minecraft.world.level.block.state.BlockState.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;
    private final StateDefinition<?, ?> definition;
    BlockState(Block block, Map<Property<?>, Comparable<?>> values, StateDefinition<?, ?> definition) { this.block = block; this.values = values; this.definition = definition; }
    public Block m_60734_() { return block; }
    public boolean m_60713_(Block b) { return block == b; }
    public boolean m_60795_() { return block == Blocks.f_50016_; }
    public boolean m_155947_() { return block instanceof EntityBlock; }
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot get property " + p.m_61708_() + " as it does not exist in " + block);
        return (T) values.get(p);
    }
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V v) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p.m_61708_() + " as it does not exist in " + block);
        var m = new LinkedHashMap<>(values);
        m.put(p, v);
        // A value outside the property's list gives null in this stub, whereas the game throws
        // IllegalArgumentException for a value the property does not allow.
        return definition.states.get(m);
    }
    @Override public String toString() { return "Block{" + block + "}" + values; }
}
