// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryDragEvent): a held stack dragged over raw slots.
package org.bukkit.event.inventory;

import java.util.Set;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/**
 * Holds only the raw slots, without the dragged items or cursor that Bukkit's event carries.
 */
public class InventoryDragEvent extends Event implements Cancellable {
    private final InventoryView view;
    private final Set<Integer> raw;
    private boolean cancelled;

    public InventoryDragEvent(InventoryView view, Set<Integer> rawSlots) { this.view = view; raw = rawSlots; }
    public Inventory getInventory() { return view.getTopInventory(); }
    public Set<Integer> getRawSlots() { return raw; }
    public HumanEntity getWhoClicked() { return view.getPlayer(); }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
