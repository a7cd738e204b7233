// Stand-in for the Bukkit API (org.bukkit.World): blocks kept in a map, entities by id, biomes by a fixed rule.
package org.bukkit;

import java.util.*;
import java.util.function.Consumer;
import org.bukkit.block.*;
import org.bukkit.entity.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.BiomeSearchResult;

/**
 * Makes each block on first lookup by height alone, prints every added entity or drop, and takes
 * biomes from a fixed region rule instead of terrain.
 */
public class World {
    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();
    public final Map<UUID, Entity> entities = new LinkedHashMap<>();

    public World(String name) { this.name = name; }
    public String getName() { return name; }
    public int getMinHeight() { return -64; }
    public int getMaxHeight() { return 320; }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z,
                k -> new Block(this, x, y, z, y < 63 ? Material.STONE : y == 63 ? Material.GRASS_BLOCK : Material.AIR));
    }

    // Biome rule: 256x256 regions, region (rx, rz) = floorDiv of x and z by 256, has Biome.values()[floorMod(7 rx + 3 rz, count)].
    public Biome biomeAt(int x, int z) {
        Biome[] all = Biome.values();
        // x 256, z -320 is region 1, -2: 7 - 6 = 1, FOREST of 17.
        return all[Math.floorMod(Math.floorDiv(x, 256) * 7 + Math.floorDiv(z, 256) * 3, all.length)];
    }

    public Item dropItemNaturally(Location at, ItemStack item) { return add(new Item(at, item.clone())); }

    public <T extends Entity> T spawn(Location at, Class<T> type, Consumer<? super T> setup) {
        T e;
        try { e = type.getDeclaredConstructor().newInstance(); } catch (ReflectiveOperationException x) { throw new IllegalArgumentException(x); }
        e.teleport(at);
        setup.accept(e);
        return add(e);
    }

    public <T extends Entity> T add(T e) {
        entities.put(e.getUniqueId(), e);
        Location l = e.getLocation();
        String what = e instanceof Item i ? "drop " + i.getItemStack().getType() + " x" + i.getItemStack().getAmount() : "spawn " + e.label();
        Bukkit.getServer().print(what + " at " + name + " " + l.getBlockX() + ", " + l.getBlockY() + ", " + l.getBlockZ());
        return e;
    }

    public BiomeSearchResult locateNearestBiome(Location origin, int radius, int horizontalStep, int verticalStep, Biome... biomes) {
        List<Biome> wanted = List.of(biomes);
        int step = Math.max(1, horizontalStep), start = -(radius / step) * step;
        long best = Long.MAX_VALUE;
        Found found = null;
        for (int dx = start; dx <= radius; dx += step)
            for (int dz = start; dz <= radius; dz += step) {
                long d = (long) dx * dx + (long) dz * dz;
                if (d > (long) radius * radius || d >= best) continue;
                int x = origin.getBlockX() + dx, z = origin.getBlockZ() + dz;
                Biome b = biomeAt(x, z);
                if (wanted.contains(b)) { best = d; found = new Found(b, new Location(this, x, origin.getBlockY(), z)); }
            }
        return found;
    }

    private record Found(Biome getBiome, Location getLocation) implements BiomeSearchResult {}
}
