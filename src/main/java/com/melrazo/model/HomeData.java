/*
 * Holds one named saved position with its biome label and last-visit time in epoch milliseconds,
 * and moves it to and from a configuration section. write stores the location through LocationUtil
 * plus the biome and last-visit keys, and read reverses this, returning null when LocationUtil
 * cannot rebuild a location.
 */
package com.melrazo.model;

import com.melrazo.util.LocationUtil;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;

public class HomeData {
    private final String name;
    private final Location location;
    private final String biome;
    private long lastVisit;

    public HomeData(String name, Location location, String biome, long lastVisit) {
        this.name = name;
        this.location = location;
        this.biome = biome;
        this.lastVisit = lastVisit;
    }

    public String name() {
        return name;
    }

    public Location location() {
        return location;
    }

    public String biome() {
        return biome;
    }

    public long lastVisit() {
        return lastVisit;
    }

    /**
     * lastVisit is the only mutable field, and this stamps it with the current wall-clock time.
     */
    public void markVisited() {
        this.lastVisit = System.currentTimeMillis();
    }

    public void write(ConfigurationSection section) {
        LocationUtil.write(section, location);
        section.set("biome", biome);
        section.set("last-visit", lastVisit);
    }

    public static HomeData read(String name, ConfigurationSection section) {
        Location location = LocationUtil.read(section);
        if (location == null) {
            return null;
        }
        // A missing biome reads as UNKNOWN, and a missing last-visit reads as 0 because getLong
        // defaults to zero.
        return new HomeData(name, location, section.getString("biome", "UNKNOWN"), section.getLong("last-visit"));
    }
}
