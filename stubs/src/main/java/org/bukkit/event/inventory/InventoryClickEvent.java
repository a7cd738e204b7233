// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryClickEvent): a click on a raw slot of an open view.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Carries only the view and the raw slot, without Bukkit's click type, action or cursor item.
 */
public class InventoryClickEvent extends Event implements Cancellable {
    private final InventoryView view;
    private final int raw;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int rawSlot) { this.view = view; raw = rawSlot; }
    public HumanEntity getWhoClicked() { return view.getPlayer(); }
    public Inventory getInventory() { return view.getTopInventory(); }
    public int getRawSlot() { return raw; }
    public int getSlot() { return view.convertSlot(raw); }
    public ItemStack getCurrentItem() { return view.getInventory(raw).getItem(getSlot()); }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
