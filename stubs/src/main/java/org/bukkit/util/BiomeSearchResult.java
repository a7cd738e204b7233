// Stand-in for the Bukkit API (org.bukkit.util.BiomeSearchResult): what World.locateNearestBiome finds.
package org.bukkit.util;

import org.bukkit.Location;
import org.bukkit.block.Biome;

public interface BiomeSearchResult {
    Biome getBiome();
    Location getLocation();
}
