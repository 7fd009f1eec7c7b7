// Stand-in for the game's net.minecraft.resources.ResourceKey (registry keys only).
package net.minecraft.resources;

public class ResourceKey<T> {
    private final ResourceLocation location;
    private ResourceKey(ResourceLocation location) { this.location = location; }
    public static <T> ResourceKey<T> root(String name) { return new ResourceKey<>(new ResourceLocation(name)); }
    @Override public boolean equals(Object o) { return o instanceof ResourceKey<?> k && k.location.equals(location); }
    @Override public int hashCode() { return location.hashCode(); }
    @Override public String toString() { return location.toString(); }
}
