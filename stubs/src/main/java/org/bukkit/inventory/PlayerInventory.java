// Stand-in for the Bukkit API (org.bukkit.inventory.PlayerInventory): 36 storage slots, slots 0-8 the hotbar, slot 0 the hand.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
    public PlayerInventory(InventoryHolder player) { super(player, 36, "Inventory"); }
    /**
     * The hand is always slot 0 here. Bukkit follows the selected hotbar slot.
     */
    public ItemStack getItemInMainHand() { ItemStack s = getItem(0); return s == null ? new ItemStack(Material.AIR) : s; }
    public void setItemInMainHand(ItemStack item) { setItem(0, item); }
    public ItemStack[] getStorageContents() { return getContents(); }
}
