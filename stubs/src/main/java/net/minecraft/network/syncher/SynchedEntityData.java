// Stand-in for the game's net.minecraft.network.syncher.SynchedEntityData: an entity's values by accessor.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> type, EntityDataSerializer<T> serializer) { return new EntityDataAccessor<>(); }
    /**
     * Neither this nor the next method checks anything; the game rejects duplicate or undefined
     * accessors.
     */
    public <T> void m_135372_(EntityDataAccessor<T> accessor, T value) { values.put(accessor, value); }
    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) { values.put(accessor, value); }
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> accessor) { return (T) values.get(accessor); }
}
