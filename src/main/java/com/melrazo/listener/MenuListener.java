/*
 * Routes inventory events to the trash, backpack, death-chest and menu handlers, in a fixed order
 * for each event. Drags into the top inventory of plugin menus are cancelled, except for menu
 * types that hold real items. When an inventory closes, a block container may be auto-sorted, and
 * the player's data is always saved.
 */
package com.melrazo.listener;

import com.melrazo.core.MelraZoPlugin;
import com.melrazo.menu.MenuType;
import com.melrazo.menu.NeoMenuHolder;

import org.bukkit.block.Container;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;

public class MenuListener implements Listener {
    private final MelraZoPlugin plugin;
    public MenuListener(MelraZoPlugin plugin) { this.plugin = plugin; }

    /**
     * The trash handler sees each click before the menu handler does.
     */
    @EventHandler public void onClick(InventoryClickEvent event) { plugin.trash().handleClick(event); plugin.menus().handleClick(event); }

    @EventHandler
    public void onDrag(InventoryDragEvent event) {
        plugin.trash().handleDrag(event);
        if (!(event.getInventory().getHolder() instanceof NeoMenuHolder holder)) return;
        // These menu types hold real items, so dragging into them is allowed.
        if (holder.type() == MenuType.BACKPACK || holder.type() == MenuType.TRASH || holder.type() == MenuType.DEATH_CHEST) return;
        // Raw slots below the top inventory's size belong to the menu; for a 27-slot menu, slot 30
        // is in the player inventory, so only drags that touch slots 0 to 26 are cancelled.
        for (int slot : event.getRawSlots()) if (slot < event.getInventory().getSize()) {
            event.setCancelled(true);
            return;
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        plugin.backpacks().handleClose(event);
        plugin.trash().handleClose(event);
        plugin.deathChests().handleClose(event);
        if (!(event.getPlayer() instanceof Player player)) return;
        // Sorts only when a block container closes and the player has auto-chest-sort on (it
        // defaults to off); the save below runs on every close by a player.
        if (event.getInventory().getHolder() instanceof Container && plugin.data().get(player).setting("auto-chest-sort", false)) plugin.sort().sortInventory(event.getInventory());
        plugin.data().save(player);
    }
}
