/*
 * Creates, teleports to and deletes a player's named homes stored in their PlayerData, and saves
 * the data after every change. Each method first runs the name through WarpManager.normalize, so
 * setting, teleporting and deleting all agree on one key. getLimit decides whether a new home
 * still fits. teleport marks the home visited, then passes it to the teleport manager with the
 * homes.teleport-delay warmup and cancel-on-move switched on.
 */
package com.melrazo.manager;

import com.melrazo.core.MelraZoPlugin;
import com.melrazo.data.PlayerData;
import com.melrazo.model.HomeData;
import com.melrazo.util.Text;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

/**
 * Homes are kept in PlayerData under the name as WarpManager normalizes it, the same key the
 * loader uses, so lookups ignore case and stray characters.
 */
public class HomeManager {
    private final MelraZoPlugin plugin;

    public HomeManager(MelraZoPlugin plugin) {
        this.plugin = plugin;
    }

    public void setHome(Player player, String name) {
        // A name that normalizes to an empty or blank string is rejected before any player data is
        // read.
        String key = WarpManager.normalize(name);
        if (key.isBlank()) {
            Text.send(player, plugin.getConfig(), "&cUse um nome valido.");
            return;
        }
        PlayerData data = plugin.data().get(player);
        // A limit of -1 means unlimited and skips the size check below.
        int limit = getLimit(player);
        // Replacing an existing home never counts against the limit.
        if (!data.homes().containsKey(key) && limit >= 0 && data.homes().size() >= limit) {
            Text.send(player, plugin.getConfig(), "&cVoce atingiu o limite de &f" + limit + " &chomes.");
            return;
        }
        // put overwrites a home with the same key, so replacing one leaves the count unchanged.
        // The biome is taken by name from the block the player stands in.
        data.homes().put(key, new HomeData(key, player.getLocation(), player.getLocation().getBlock().getBiome().name(), 0L));
        plugin.data().save(data);
        Text.send(player, plugin.getConfig(), "&aHome &f" + key + " &adefinida.");
    }

    public void teleport(Player player, String name) {
        PlayerData data = plugin.data().get(player);
        HomeData home = data.homes().get(WarpManager.normalize(name));
        if (home == null) {
            Text.send(player, plugin.getConfig(), "&cHome nao encontrada.");
            return;
        }
        // The visit changes the home, so the data is saved before the teleport starts, even if the
        // warmup is later cancelled.
        home.markVisited();
        plugin.data().save(data);
        plugin.teleports().request(player, home.location(), plugin.getConfig().getInt("homes.teleport-delay", 3), true, "home " + home.name());
    }

    public void deleteHome(Player player, String name) {
        PlayerData data = plugin.data().get(player);
        String key = WarpManager.normalize(name);
        // remove returns null when no home had that key, so it also serves as the existence check.
        if (data.homes().remove(key) == null) {
            Text.send(player, plugin.getConfig(), "&cHome nao encontrada.");
            return;
        }
        plugin.data().save(data);
        Text.send(player, plugin.getConfig(), "&aHome &f" + key + " &aremovida.");
    }

    /**
     * The highest limit among the granted permissions of homes.limits wins over the default; a
     * negative value, granted or default, means unlimited and gives -1.
     */
    public int getLimit(Player player) {
        int limit = plugin.getConfig().getInt("homes.default-limit", 3);
        // A negative default returns at once, before any permission is checked.
        if (limit < 0) return -1;
        ConfigurationSection section = plugin.getConfig().getConfigurationSection("homes.limits");
        if (section == null) return limit;
        for (String permission : section.getKeys(false)) {
            if (!player.hasPermission(permission)) continue;
            if (section.getInt(permission) < 0) return -1;
            // Example: default 3, with granted entries of 5 and 10, gives 10. A granted entry of
            // -1 returns -1 as soon as it is reached.
            limit = Math.max(limit, section.getInt(permission));
        }
        return limit;
    }
}
