/*
 * Carries a menu kind, the opening player's UUID and a string key, all fixed at construction.
 * MenuManager reads the kind to route clicks and to leave backpack, trash and death-chest menus
 * uncancelled.
 */
package com.melrazo.menu;

import java.util.UUID;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Marks an inventory as a MelraZo menu; handleClick identifies menus through this holder's
 * type.
 */
public class NeoMenuHolder implements InventoryHolder {
    private final MenuType type;
    private final UUID owner;
    private final String key;

    public NeoMenuHolder(MenuType type, UUID owner, String key) {
        this.type = type;
        this.owner = owner;
        this.key = key;
    }

    public MenuType type() {
        return type;
    }

    public UUID owner() {
        return owner;
    }

    public String key() {
        return key;
    }

    @Override
    public Inventory getInventory() {
        return null;
    }
}
