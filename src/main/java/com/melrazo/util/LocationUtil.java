/*
 * Stores a location in a configuration section as world name, coordinates and angles, and reads it
 * back. It also formats block coordinates as a lookup key and as display text.
 */
package com.melrazo.util;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;

public final class LocationUtil {
    private LocationUtil() {
    }

    public static void write(ConfigurationSection section, Location location) {
        // The location must have a world, since its name is written.
        section.set("world", location.getWorld().getName());
        section.set("x", location.getX());
        section.set("y", location.getY());
        section.set("z", location.getZ());
        // Yaw and pitch are floats. read gets them back as doubles and casts them to float.
        section.set("yaw", location.getYaw());
        section.set("pitch", location.getPitch());
    }

    /**
     * Returns null when the section, its world key or the loaded world is missing.
     */
    public static Location read(ConfigurationSection section) {
        if (section == null || section.getString("world") == null) {
            return null;
        }
        // A world named in config but not loaded returns null, the same as a missing key.
        World world = Bukkit.getWorld(section.getString("world"));
        if (world == null) {
            return null;
        }
        // A missing coordinate or angle reads as 0.
        return new Location(world, section.getDouble("x"), section.getDouble("y"), section.getDouble("z"),
                (float) section.getDouble("yaw"), (float) section.getDouble("pitch"));
    }

    /**
     * "world:x:y:z" of the block, used to find a record by the block that was clicked.
     */
    public static String blockKey(Location location) {
        // Block coordinates are floored, so a position of 10.7, 64.0, -3.2 in "world" gives
        // "world:10:64:-4".
        return location.getWorld().getName() + ":" + location.getBlockX() + ":" + location.getBlockY() + ":" + location.getBlockZ();
    }

    public static String shortBlock(Location location) {
        return location.getBlockX() + ", " + location.getBlockY() + ", " + location.getBlockZ();
    }
}
