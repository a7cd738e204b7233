// Stand-in for the Bukkit API (org.bukkit.block.Biome): a class of named constants, as in API 1.21.
package org.bukkit.block;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.util.OldEnum;

/**
 * Holds only seventeen biomes, kept in declaration order, which World's region rule indexes;
 * valueOf throws on an unknown name.
 */
public final class Biome implements OldEnum<Biome> {
    private static final Map<String, Biome> ALL = new LinkedHashMap<>();
    public static final Biome PLAINS = of("PLAINS"), FOREST = of("FOREST"), DESERT = of("DESERT"), TAIGA = of("TAIGA"),
            SWAMP = of("SWAMP"), JUNGLE = of("JUNGLE"), SAVANNA = of("SAVANNA"), BADLANDS = of("BADLANDS"),
            SNOWY_PLAINS = of("SNOWY_PLAINS"), DARK_FOREST = of("DARK_FOREST"), BIRCH_FOREST = of("BIRCH_FOREST"),
            CHERRY_GROVE = of("CHERRY_GROVE"), MUSHROOM_FIELDS = of("MUSHROOM_FIELDS"), ICE_SPIKES = of("ICE_SPIKES"),
            OCEAN = of("OCEAN"), RIVER = of("RIVER"), BEACH = of("BEACH");
    private final String name;

    private Biome(String name) { this.name = name; }
    private static Biome of(String name) { Biome b = new Biome(name); ALL.put(name, b); return b; }
    public static Biome[] values() { return ALL.values().toArray(new Biome[0]); }
    public static Biome valueOf(String name) {
        Biome b = ALL.get(name);
        if (b == null) throw new IllegalArgumentException("No biome " + name);
        return b;
    }
    public String name() { return name; }
    @Override public String toString() { return name; }
}
