// Stand-in for the game's net.minecraft.world.level.block.state.StateDefinition: every combination of values, built once.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new LinkedHashMap<>();
    private StateDefinition() {}
    @SuppressWarnings("unchecked")
    public S m_61090_() { return (S) states.values().iterator().next(); }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();
        public Builder(O owner) { this.owner = owner; }
        /**
         * Accepts duplicate properties and properties with fewer than two values, both of which
         * the game rejects with IllegalArgumentException.
         */
        public Builder<O, S> m_61104_(Property<?>... props) { properties.addAll(List.of(props)); return this; }
        public StateDefinition<O, S> build() {
            StateDefinition<O, S> def = new StateDefinition<>();
            List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>(List.of(new LinkedHashMap<>()));
            for (Property<?> p : properties) {
                List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
                for (Map<Property<?>, Comparable<?>> c : combos) for (Comparable<?> v : p.m_6908_()) { var m = new LinkedHashMap<>(c); m.put(p, v); next.add(m); }
                combos = next;
            }
            for (var c : combos) def.states.put(c, new BlockState((Block) owner, c, def));
            return def;
        }
    }
}
