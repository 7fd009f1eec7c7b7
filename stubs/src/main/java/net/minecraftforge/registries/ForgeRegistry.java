// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistry.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<V> key;
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new LinkedHashMap<>();
    public ForgeRegistry(ResourceKey<V> key) { this.key = key; }
    public ResourceKey<V> getRegistryKey() { return key; }
    /**
     * A repeated id replaces the earlier value here, unlike Forge, which throws for a name
     * registered twice.
     */
    public void register(ResourceLocation id, V value) { V old = byKey.put(id, value); if (old != null) keys.remove(old); keys.put(value, id); }
    public ResourceLocation getKey(V value) { return keys.get(value); }
    public V getValue(ResourceLocation id) { return byKey.get(id); }
    public boolean containsKey(ResourceLocation id) { return byKey.containsKey(id); }
    public Collection<V> getValues() { return byKey.values(); }
}
