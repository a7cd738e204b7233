/*
 * Holds one player's in-memory state: named homes, boolean settings, menu order, backpack items,
 * bank balance and history, last interest date and a sold-item count. PlayerDataManager fills this
 * state from YAML and writes it back. The collections are final and returned directly, so callers
 * change them in place instead of through setters.
 */
package com.melrazo.data;

import com.melrazo.model.HomeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.inventory.ItemStack;

public class PlayerData {
    private final UUID uuid;
    private String name;
    private final Map<String, HomeData> homes = new LinkedHashMap<>();
    private final Map<String, Boolean> settings = new HashMap<>();
    private final List<String> menuOrder = new ArrayList<>();
    private final List<String> bankHistory = new ArrayList<>();
    /**
     * Starts as 54 empty slots, but setBackpackContents replaces the whole array with whatever
     * length the caller passes.
     */
    private ItemStack[] backpackContents = new ItemStack[54];
    private double bankBalance;
    /**
     * An empty string means no interest date has been recorded yet.
     */
    private String lastInterestDate = "";
    private long itemsSold;

    public PlayerData(UUID uuid, String name) { this.uuid = uuid; this.name = name; }
    public UUID uuid() { return uuid; }
    public String name() { return name; }
    public void setName(String name) { this.name = name; }
    public Map<String, HomeData> homes() { return homes; }
    public Map<String, Boolean> settings() { return settings; }
    /**
     * An unknown key returns the fallback without storing it, so the settings map is not changed.
     */
    public boolean setting(String key, boolean fallback) { return settings.getOrDefault(key, fallback); }
    public void setSetting(String key, boolean value) { settings.put(key, value); }
    public List<String> menuOrder() { return menuOrder; }
    public ItemStack[] backpackContents() { return backpackContents; }
    public void setBackpackContents(ItemStack[] contents) { this.backpackContents = contents; }
    public double bankBalance() { return bankBalance; }
    public void setBankBalance(double bankBalance) { this.bankBalance = bankBalance; }
    public String lastInterestDate() { return lastInterestDate; }
    public void setLastInterestDate(String value) { this.lastInterestDate = value; }
    public List<String> bankHistory() { return bankHistory; }
    public long itemsSold() { return itemsSold; }
    /**
     * Adds to the running total, and a negative amount lowers it.
     */
    public void addItemsSold(long amount) { itemsSold += amount; }
}
