// Stand-in for the Bukkit API (org.bukkit.entity.Item): an item stack lying in the world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
    private final ItemStack item;

    public Item(Location at, ItemStack item) { loc = at.clone(); this.item = item; }
    public ItemStack getItemStack() { return item; }
}
