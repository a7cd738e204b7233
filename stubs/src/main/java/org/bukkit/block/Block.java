// Stand-in for the Bukkit API (org.bukkit.block.Block): one stored block; a chest keeps its own inventory.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/**
 * Holds its type and, while it is CHEST, one chest state kept across getState calls.
 */
public class Block {
    private final World world;
    private final int x, y, z;
    private Material type;
    private Chest chest;

    public Block(World world, int x, int y, int z, Material type) { this.world = world; this.x = x; this.y = y; this.z = z; this.type = type; }
    public Material getType() { return type; }
    public void setType(Material type) {
        this.type = type;
        if (type != Material.CHEST) chest = null;
        else if (chest == null) chest = new Chest();
    }
    public Location getLocation() { return new Location(world, x, y, z); }
    public boolean isPassable() { return type.isAir() || type == Material.SHORT_GRASS || type == Material.TORCH; }
    public Biome getBiome() { return world.biomeAt(x, z); }
    public World getWorld() { return world; }
    public BlockState getState() { return chest != null ? chest : new BlockState() {}; }
}
