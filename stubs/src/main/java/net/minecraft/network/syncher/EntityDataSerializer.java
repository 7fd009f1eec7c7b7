// Stand-in for the game's net.minecraft.network.syncher.EntityDataSerializer: the type of a synced entity value.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {}
