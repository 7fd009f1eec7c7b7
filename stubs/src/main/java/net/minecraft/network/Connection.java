// Stand-in for the game's net.minecraft.network.Connection.
package net.minecraft.network;

public class Connection {}
