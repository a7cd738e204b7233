/*
 * Keeps named warps in memory, loaded from and fully rewritten to warps.yml, and teleports players
 * to them. load fills the map at construction, and setWarp and deleteWarp change the map and then
 * save it. teleport checks, in order, whether warps are enabled, whether the warp exists, the warp
 * permission, the cooldown and the payment before passing the request on.
 */
package com.melrazo.manager;

import com.melrazo.core.MelraZoPlugin;
import com.melrazo.model.WarpData;
import com.melrazo.util.Text;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class WarpManager {

    private final MelraZoPlugin plugin;
    private final File file;
    /**
     * Keys are lowercase warp names, and insertion order is kept so all() and the saved file
     * follow load and creation order.
     */
    private final Map<String, WarpData> warps = new LinkedHashMap<>();
    /**
     * Keyed by "playerUUID:warpKey" so each warp has its own cooldown per player; entries live
     * only in memory and are not saved.
     */
    private final Map<String, Long> cooldowns = new HashMap<>();

    public WarpManager(MelraZoPlugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "warps.yml");
        load();
    }

    public void load() {
        // Clearing first makes a reload drop warps that are no longer in the file.
        warps.clear();
        if (!file.exists()) {
            return;
        }
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection section = yaml.getConfigurationSection("warps");
        if (section == null) {
            return;
        }
        for (String key : section.getKeys(false)) {
            // Entries for which WarpData.read returns null are skipped.
            WarpData warp = WarpData.read(key, section.getConfigurationSection(key));
            if (warp != null) {
                warps.put(key.toLowerCase(Locale.ROOT), warp);
            }
        }
    }

    public void save() {
        // A new empty YAML is built from the map, so the file always mirrors memory and removed
        // warps disappear from it.
        YamlConfiguration yaml = new YamlConfiguration();
        for (Map.Entry<String, WarpData> entry : warps.entrySet()) {
            ConfigurationSection section = yaml.createSection("warps." + entry.getKey());
            entry.getValue().write(section);
        }
        try {
            yaml.save(file);
        } catch (IOException exception) {
            plugin.getLogger().warning("Nao foi possivel salvar warps.yml: " + exception.getMessage());
        }
    }

    public void setWarp(Player player, String name) {
        if (!player.hasPermission("melrazo.admin")) {
            Text.send(player, plugin.getConfig(), "&cVoce nao tem permissao.");
            return;
        }
        String key = normalize(name);
        if (key.isBlank()) {
            Text.send(player, plugin.getConfig(), "&cUse um nome valido.");
            return;
        }
        // An existing warp with the same key is replaced, and its cooldown and cost are reset to
        // the config defaults.
        WarpData warp = new WarpData(key, player.getLocation());
        warp.setCooldown(plugin.getConfig().getInt("warps.default-cooldown", 10));
        warp.setCost(plugin.getConfig().getDouble("warps.default-cost", 0.0));
        warps.put(key, warp);
        save();
        Text.send(player, plugin.getConfig(), "&aWarp &f" + key + " &acriado.");
    }

    public void deleteWarp(Player player, String name) {
        if (!player.hasPermission("melrazo.admin")) {
            Text.send(player, plugin.getConfig(), "&cVoce nao tem permissao.");
            return;
        }
        String key = normalize(name);
        if (warps.remove(key) == null) {
            Text.send(player, plugin.getConfig(), "&cWarp nao encontrado.");
            return;
        }
        save();
        Text.send(player, plugin.getConfig(), "&aWarp &f" + key + " &aremovido.");
    }

    public void teleport(Player player, String name) {
        if (!plugin.getConfig().getBoolean("warps.enabled", true)) {
            Text.send(player, plugin.getConfig(), "&cWarps estao desativados.");
            return;
        }
        String key = normalize(name);
        WarpData warp = warps.get(key);
        if (warp == null) {
            Text.send(player, plugin.getConfig(), "&cWarp nao encontrado.");
            return;
        }
        if (!warp.permission().isBlank() && !player.hasPermission(warp.permission())) {
            Text.send(player, plugin.getConfig(), "&cVoce nao tem permissao para este warp.");
            return;
        }
        String cooldownKey = player.getUniqueId() + ":" + key;
        Long until = cooldowns.get(cooldownKey);
        if (until != null && until > System.currentTimeMillis()) {
            // Integer division truncates, so 9500 ms left is shown as "9s".
            Text.send(player, plugin.getConfig(), "&cAguarde &f" + ((until - System.currentTimeMillis()) / 1000L) + "s &cpara usar este warp.");
            return;
        }
        if (warp.cost() > 0) {
            if (!plugin.economy().isAvailable()) {
                Text.send(player, plugin.getConfig(), "&cEconomia indisponivel para cobrar este warp.");
                return;
            }
            // When withdraw fails, the method returns before the cooldown is recorded, so a failed
            // payment does not start a cooldown.
            if (!plugin.economy().withdraw(player, warp.cost())) {
                Text.send(player, plugin.getConfig(), "&cVoce precisa de &f" + Text.money(warp.cost()) + " &cpara usar este warp.");
                return;
            }
        }
        // The cooldown starts after payment and before the teleport request, for example a
        // cooldown of 10 blocks reuse for 10000 ms.
        cooldowns.put(cooldownKey, System.currentTimeMillis() + warp.cooldown() * 1000L);
        plugin.teleports().request(player, warp.location(), 0, false, "warp " + warp.name());
    }

    public WarpData get(String name) {
        return warps.get(normalize(name));
    }

    public Collection<WarpData> all() {
        // The map's values view is returned, so later changes to the map show through it.
        return warps.values();
    }

    static String normalize(String name) {
        // Lowercases the name and strips every character other than a-z, 0-9, underscore and
        // hyphen, so "Spawn-1!" becomes "spawn-1"; the result can be empty, which setWarp rejects.
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_-]", "");
    }
}
