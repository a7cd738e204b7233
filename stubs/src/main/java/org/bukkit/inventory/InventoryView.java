// Stand-in for the Bukkit API (org.bukkit.inventory.InventoryView): an open inventory over the player's own; raw slots span both.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public class InventoryView {
    private final Inventory top, bottom;
    private final HumanEntity player;

    public InventoryView(Inventory top, Inventory bottom, HumanEntity player) { this.top = top; this.bottom = bottom; this.player = player; }
    public Inventory getTopInventory() { return top; }
    public Inventory getBottomInventory() { return bottom; }
    public HumanEntity getPlayer() { return player; }
    public Inventory getInventory(int rawSlot) { return rawSlot < top.getSize() ? top : bottom; }

    public int convertSlot(int rawSlot) {
        int r = rawSlot - top.getSize();
        return r < 0 ? rawSlot : r < 27 ? r + 9 : r - 27;
    }
}
