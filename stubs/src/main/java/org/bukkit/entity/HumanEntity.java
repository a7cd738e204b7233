// Stand-in for the Bukkit API (org.bukkit.entity.HumanEntity): a named entity with an inventory and an open view.
package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.*;

public abstract class HumanEntity extends Entity implements InventoryHolder {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private InventoryView view;

    protected HumanEntity(String name) { this.name = name; }
    public String getName() { return name; }
    public PlayerInventory getInventory() { return inventory; }
    public InventoryView getOpenInventory() { return view; }

    /**
     * No open event is fired here, so nothing can cancel the opening, unlike Bukkit's
     * InventoryOpenEvent.
     */
    public InventoryView openInventory(Inventory top) {
        closeInventory();
        view = new InventoryView(top, inventory, this);
        top.getViewers().add(this);
        printView();
        return view;
    }

    public void closeInventory() {
        InventoryView v = view;
        if (v == null) return;
        view = null;
        v.getTopInventory().getViewers().remove(this);
        Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(v));
    }

    public void printView() {
        if (view == null) { Bukkit.getServer().print("[" + name + "] no view"); return; }
        Inventory top = view.getTopInventory();
        Bukkit.getServer().print("[" + name + "] opens \"" + ChatColor.stripColor(top.title) + "\" (" + top.getSize() + ")");
        top.print();
    }
}
