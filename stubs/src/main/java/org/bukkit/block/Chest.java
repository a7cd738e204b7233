// Stand-in for the Bukkit API (org.bukkit.block.Chest): a chest block's state with its 27 slots.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Chest implements Container {
    private final Inventory inventory = new Inventory(this, 27, "Chest");
    public Inventory getInventory() { return inventory; }
}
