/*
 * Runs a per-player 54-slot trash menu in which items placed in the top five rows are either
 * deleted on confirm or handed back when the menu closes unconfirmed. open draws the button row
 * and starts an unconfirmed session. handleClick, handleDrag and handleClose filter events by the
 * TRASH holder type, and confirm moves deleted items into a timed snapshot that undo can restore.
 * The sessions map connects confirm to handleClose, and the history map connects confirm to undo.
 */
package com.melrazo.manager;

import com.melrazo.core.MelraZoPlugin;
import com.melrazo.menu.MenuType;
import com.melrazo.menu.NeoMenuHolder;
import com.melrazo.util.ItemBuilder;
import com.melrazo.util.ItemUtil;
import com.melrazo.util.Text;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class TrashManager {

    /**
     * Slots 0 to 44 are the input area; slots 45 to 53 form the button row that drawButtons fills
     * and the handlers protect.
     */
    private static final int INPUT_END = 44;

    private final MelraZoPlugin plugin;
    /**
     * One entry per player, from open until the close event removes it; its confirmed flag tells
     * handleClose whether to give the input items back.
     */
    private final Map<UUID, TrashSession> sessions = new HashMap<>();
    /**
     * Holds at most one snapshot per player, so a newer confirm replaces the older one; an expired
     * entry is only removed when undo is tried.
     */
    private final Map<UUID, TrashSnapshot> history = new HashMap<>();

    public TrashManager(MelraZoPlugin plugin) {
        this.plugin = plugin;
    }

    public void open(Player player) {
        if (!plugin.getConfig().getBoolean("trash.enabled", true)) {
            Text.send(player, plugin.getConfig(), "&cA lixeira esta desativada.");
            return;
        }
        if (!player.hasPermission("melrazo.trash")) {
            Text.send(player, plugin.getConfig(), "&cVoce nao tem permissao.");
            return;
        }
        // The holder tags the inventory with MenuType.TRASH, which is how every handler below
        // recognises this menu.
        Inventory inventory = Bukkit.createInventory(
                new NeoMenuHolder(MenuType.TRASH, player.getUniqueId(), ""),
                54,
                Text.color("&8Lixeira Segura")
        );
        drawButtons(inventory);
        // Reopening replaces any earlier session with a fresh unconfirmed one, so closing without
        // confirming returns the items.
        sessions.put(player.getUniqueId(), new TrashSession(false));
        player.openInventory(inventory);
    }

    public void undo(Player player) {
        TrashSnapshot snapshot = history.get(player.getUniqueId());
        // An expired snapshot is treated like a missing one, for example one saved with the 300 s
        // default at time T is refused from T + 300000 ms on.
        if (snapshot == null || snapshot.expiresAt() < System.currentTimeMillis()) {
            history.remove(player.getUniqueId());
            Text.send(player, plugin.getConfig(), "&cNao ha itens recentes para recuperar.");
            return;
        }
        for (ItemStack item : snapshot.items()) {
            // addItem returns the stacks that did not fit, and those are dropped at the player's
            // feet so nothing is lost.
            HashMap<Integer, ItemStack> leftovers = player.getInventory().addItem(item);
            leftovers.values().forEach(leftover -> player.getWorld().dropItemNaturally(player.getLocation(), leftover));
        }
        history.remove(player.getUniqueId());
        Text.send(player, plugin.getConfig(), "&aItens da lixeira recuperados.");
    }

    public void handleClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        if (!(event.getInventory().getHolder() instanceof NeoMenuHolder holder) || holder.type() != MenuType.TRASH) return;
        int raw = event.getRawSlot();
        // Clicks in the player's own inventory and in the input rows are left uncancelled so items
        // can be moved in and out freely.
        if (raw >= event.getInventory().getSize()) return;
        if (raw <= INPUT_END) return;

        event.setCancelled(true);
        if (raw == 45) {
            undo(player);
            return;
        }
        if (raw == 49) {
            // confirm runs before closing because it marks the session confirmed and empties the
            // input slots, so the close event that follows returns nothing.
            confirm(player, event.getInventory());
            player.closeInventory();
            return;
        }
        if (raw == 53) {
            player.closeInventory();
        }
    }

    public void handleDrag(InventoryDragEvent event) {
        if (!(event.getInventory().getHolder() instanceof NeoMenuHolder holder) || holder.type() != MenuType.TRASH) return;
        for (int slot : event.getRawSlots()) {
            // A single dragged slot in the button row cancels the whole drag, even if the other
            // slots are in the input area.
            if (slot < event.getInventory().getSize() && slot > INPUT_END) {
                event.setCancelled(true);
                return;
            }
        }
    }

    public void handleClose(InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player player)) return;
        if (!(event.getInventory().getHolder() instanceof NeoMenuHolder holder) || holder.type() != MenuType.TRASH) return;
        TrashSession session = sessions.remove(player.getUniqueId());
        // A confirmed session means the items were already deleted or returned by confirm; a null
        // session means no session was opened for this player.
        if (session == null || session.confirmed()) return;

        for (int i = 0; i <= INPUT_END; i++) {
            ItemStack item = event.getInventory().getItem(i);
            if (ItemUtil.isEmpty(item)) continue;
            HashMap<Integer, ItemStack> leftovers = player.getInventory().addItem(item);
            leftovers.values().forEach(leftover -> player.getWorld().dropItemNaturally(player.getLocation(), leftover));
        }
    }

    private void confirm(Player player, Inventory inventory) {
        List<ItemStack> deleted = new ArrayList<>();
        int protectedCount = 0;

        for (int i = 0; i <= INPUT_END; i++) {
            ItemStack item = inventory.getItem(i);
            if (ItemUtil.isEmpty(item)) continue;
            // The config switch defaults to true, so rare items are given back unless protection
            // is turned off.
            if (plugin.getConfig().getBoolean("trash.protect-rare-items", true) && ItemUtil.isProtectedRare(item, plugin.getConfig())) {
                protectedCount += item.getAmount();
                HashMap<Integer, ItemStack> leftovers = player.getInventory().addItem(item);
                leftovers.values().forEach(leftover -> player.getWorld().dropItemNaturally(player.getLocation(), leftover));
            } else {
                deleted.add(item.clone());
            }
            // Each non-empty slot is cleared in both branches, so no item stays behind for
            // handleClose.
            inventory.setItem(i, null);
        }
        // Replacing the session with a confirmed one is what stops handleClose from returning
        // items a second time.
        sessions.put(player.getUniqueId(), new TrashSession(true));
        if (!deleted.isEmpty()) {
            // The undo window is given in seconds, so the default of 300 sets expiry 300000 ms
            // from now.
            long expiresAt = System.currentTimeMillis() + plugin.getConfig().getInt("trash.undo-time", 300) * 1000L;
            history.put(player.getUniqueId(), new TrashSnapshot(deleted, expiresAt));
            int amount = deleted.stream().mapToInt(ItemStack::getAmount).sum();
            Text.send(player, plugin.getConfig(), "&aVoce descartou &f" + amount + " &aitens. Use &f/trash undo &apara recuperar.");
        }
        if (protectedCount > 0) {
            Text.send(player, plugin.getConfig(), "&e" + protectedCount + " itens valiosos foram devolvidos.");
        }
    }

    private void drawButtons(Inventory inventory) {
        inventory.setItem(45, new ItemBuilder(Material.CHEST).name("&aRecuperar").lore("&7Recupera a ultima lixeira.").build());
        inventory.setItem(49, new ItemBuilder(Material.LIME_STAINED_GLASS_PANE).name("&aConfirmar descarte").lore("&7Apaga os itens colocados acima.").build());
        inventory.setItem(53, new ItemBuilder(Material.BARRIER).name("&cFechar").build());
        // Filler panes go in slots 46 to 52, skipping 49, which already holds the confirm button.
        for (int i = 46; i <= 52; i++) {
            if (i == 49) continue;
            inventory.setItem(i, new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE).name(" ").build());
        }
    }

    private record TrashSession(boolean confirmed) {
    }

    private record TrashSnapshot(List<ItemStack> items, long expiresAt) {
    }
}
