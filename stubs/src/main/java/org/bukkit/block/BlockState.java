// Stand-in for the Bukkit API (org.bukkit.block.BlockState): the state of a block.
package org.bukkit.block;

public interface BlockState {}
