// Stand-in for Forge's net.minecraftforge.registries.IForgeRegistry.
package net.minecraftforge.registries;

import java.util.Collection;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Declares only a subset of Forge's methods.
 */
public interface IForgeRegistry<V> {
    ResourceKey<V> getRegistryKey();
    void register(ResourceLocation key, V value);
    ResourceLocation getKey(V value);
    V getValue(ResourceLocation key);
    boolean containsKey(ResourceLocation key);
    Collection<V> getValues();
}
