/*
 * Holds one death chest's data and converts it to and from a configuration section. write stores
 * the location through LocationUtil, plus the owner, the owner's name, the expiry and the contents
 * list. read rebuilds the record with a fresh 54-slot array. setContents replaces the items, and
 * isEmpty and isExpired judge the current state.
 */
package com.melrazo.model;

import com.melrazo.util.ItemUtil;
import com.melrazo.util.LocationUtil;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

/**
 * A death chest with its block location, absolute expiry time in epoch millis and 54 content
 * slots. The hologram id lives in memory only; holograms are spawned again on load.
 */
public class DeathChestRecord {
    private final String id;
    private final UUID owner;
    private final String ownerName;
    private final Location location;
    private final long expiresAt;
    private ItemStack[] contents;
    private UUID hologramId;

    public DeathChestRecord(String id, UUID owner, String ownerName, Location location, long expiresAt, ItemStack[] contents) {
        this.id = id;
        this.owner = owner;
        this.ownerName = ownerName;
        this.location = location;
        this.expiresAt = expiresAt;
        this.contents = contents;
    }

    public String id() {
        return id;
    }

    public UUID owner() {
        return owner;
    }

    public String ownerName() {
        return ownerName;
    }

    public Location location() {
        return location;
    }

    public long expiresAt() {
        return expiresAt;
    }

    public ItemStack[] contents() {
        return contents;
    }

    public void setContents(ItemStack[] contents) {
        this.contents = contents;
    }

    public UUID hologramId() {
        return hologramId;
    }

    public void setHologramId(UUID hologramId) {
        this.hologramId = hologramId;
    }

    public boolean isExpired() {
        // Uses greater-or-equal, so the chest counts as expired from the very millisecond of
        // expiresAt.
        return System.currentTimeMillis() >= expiresAt;
    }

    public boolean isEmpty() {
        // An all-null array counts as empty, since ItemUtil.isEmpty treats null as empty.
        return Arrays.stream(contents).allMatch(ItemUtil::isEmpty);
    }

    public void write(ConfigurationSection section) {
        LocationUtil.write(section, location);
        section.set("owner", owner.toString());
        section.set("owner-name", ownerName);
        section.set("expires-at", expiresAt);
        // Arrays.asList keeps null entries, so slot positions survive saving and the read loop can
        // match list index to slot.
        section.set("contents", Arrays.asList(contents));
    }

    /**
     * Returns null when the section holds no readable location; entries that are not items
     * leave their slot empty.
     */
    public static DeathChestRecord read(String id, ConfigurationSection section) {
        Location location = LocationUtil.read(section);
        if (location == null) {
            return null;
        }
        // The array is always 54 slots. A longer stored list is cut off, and a shorter one leaves
        // the remaining slots null.
        ItemStack[] contents = new ItemStack[54];
        List<?> stored = section.getList("contents");
        if (stored != null) for (int i = 0; i < Math.min(stored.size(), contents.length); i++)
            if (stored.get(i) instanceof ItemStack item) contents[i] = item;
        // A missing owner-name becomes "?". A missing expires-at reads as 0, which makes the chest
        // already expired.
        return new DeathChestRecord(id, UUID.fromString(section.getString("owner")), section.getString("owner-name", "?"),
                location, section.getLong("expires-at"), contents);
    }
}
