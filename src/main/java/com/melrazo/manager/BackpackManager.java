/*
 * Opens a per-player backpack as a chest inventory and writes its contents back when it closes.
 * open checks the config switch, the melrazo.backpack permission and, if configured, combat state.
 * It then sizes the inventory with sizeFor and fills it from the player's stored array. The
 * inventory is tagged with a NeoMenuHolder of type BACKPACK, which is how handleClose picks it out
 * among all closing inventories. handleClose merges the visible slots into the stored array and
 * saves the player data.
 */
package com.melrazo.manager;

import com.melrazo.core.MelraZoPlugin;
import com.melrazo.data.PlayerData;
import com.melrazo.menu.MenuType;
import com.melrazo.menu.NeoMenuHolder;
import com.melrazo.util.Text;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class BackpackManager {
    private final MelraZoPlugin plugin;

    public BackpackManager(MelraZoPlugin plugin) {
        this.plugin = plugin;
    }

    public void open(Player player) {
        if (!plugin.getConfig().getBoolean("backpack.enabled", true)) {
            Text.send(player, plugin.getConfig(), "&cA mochila esta desativada.");
            return;
        }
        if (!player.hasPermission("melrazo.backpack")) {
            Text.send(player, plugin.getConfig(), "&cVoce nao tem permissao.");
            return;
        }
        if (plugin.getConfig().getBoolean("backpack.block-in-combat", true) && plugin.combat().isInCombat(player)) {
            Text.send(player, plugin.getConfig(), "&cVoce nao pode abrir a mochila em combate.");
            return;
        }

        int size = sizeFor(player);
        // The holder carries the owner's id and an empty key; the title is colour-translated from
        // ampersand codes.
        Inventory inventory = Bukkit.createInventory(new NeoMenuHolder(MenuType.BACKPACK, player.getUniqueId(), ""), size, Text.color("&8Mochila"));
        ItemStack[] stored = plugin.data().get(player).backpackContents();
        // The stored array may be longer than the current size; slots beyond the size are not
        // shown and are kept as they are on close.
        for (int i = 0; i < Math.min(size, stored.length); i++) {
            inventory.setItem(i, stored[i]);
        }
        player.openInventory(inventory);
    }

    public void handleClose(InventoryCloseEvent event) {
        // Non-player viewers are ignored because the data is looked up per player.
        if (!(event.getPlayer() instanceof Player player)) {
            return;
        }
        if (!(event.getInventory().getHolder() instanceof NeoMenuHolder holder) || holder.type() != MenuType.BACKPACK) {
            return;
        }

        PlayerData data = plugin.data().get(player);
        // Always stores a 54-slot array, whatever the current size, so a later larger backpack can
        // still be filled; only the open slots are overwritten, anything past them is kept.
        ItemStack[] stored = Arrays.copyOf(data.backpackContents(), 54);
        ItemStack[] contents = event.getInventory().getContents();
        for (int i = 0; i < Math.min(contents.length, stored.length); i++) {
            // Air stacks are stored as null so empty slots look the same in the saved data.
            stored[i] = contents[i] == null || contents[i].getType() == Material.AIR ? null : contents[i];
        }
        data.setBackpackContents(stored);
        plugin.data().save(data);
    }

    /**
     * Starts from backpack.default-size and takes the largest value among the backpack.sizes keys
     * the player holds as permissions, so a matching permission with a smaller value never shrinks
     * the result.
     */
    public int sizeFor(Player player) {
        int size = plugin.getConfig().getInt("backpack.default-size", 27);
        ConfigurationSection permissionSection = plugin.getConfig().getConfigurationSection("backpack.sizes");
        if (permissionSection != null) {
            for (String permission : permissionSection.getKeys(false)) {
                if (player.hasPermission(permission)) {
                    size = Math.max(size, permissionSection.getInt(permission));
                }
            }
        }
        // Rounds up to a whole row and clamps to 9..54: 30 becomes (38/9)*9 = 36, 0 becomes 9, and
        // 60 becomes 63 and then 54.
        size = Math.max(9, Math.min(54, ((size + 8) / 9) * 9));
        return size;
    }
}
