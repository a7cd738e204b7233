// Stand-in for the Bukkit API (org.bukkit.entity.Entity): an entity with an id, a place and a custom name.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    protected UUID id = UUID.randomUUID();
    public Location loc;
    private String customName;

    public UUID getUniqueId() { return id; }
    public Location getLocation() { return loc.clone(); }
    public World getWorld() { return loc.getWorld(); }
    public boolean teleport(Location to) { loc = to.clone(); return true; }
    public void remove() { if (getWorld().entities.remove(id) != null) Bukkit.getServer().print("remove " + label()); }
    public void setCustomName(String name) { customName = name; }
    public String getCustomName() { return customName; }
    /**
     * These two setters do nothing here, whereas Bukkit stores both flags.
     */
    public void setCustomNameVisible(boolean visible) {}
    public void setPersistent(boolean persistent) {}
    public String label() { return getClass().getSimpleName() + (customName == null ? "" : " \"" + ChatColor.stripColor(customName) + "\""); }
}
