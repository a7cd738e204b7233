/*
 * Loads and saves PlayerData as one YAML file per UUID under the plugin's players folder, and
 * keeps each loaded record in an in-memory cache. get loads a record the first time it is asked
 * for and fills in default settings and menu order. save builds a fresh YAML document from the
 * record and overwrites the file. Nothing here removes cache entries, so saveAll writes every
 * player loaded since the manager was created.
 */
package com.melrazo.data;

import com.melrazo.model.HomeData;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerDataManager {
    private final JavaPlugin plugin;
    private final File playersFolder;
    private final Map<UUID, PlayerData> cache = new HashMap<>();

    public PlayerDataManager(JavaPlugin plugin) {
        this.plugin = plugin;
        this.playersFolder = new File(plugin.getDataFolder(), "players");
        // A failed mkdirs is only logged; each later save into the missing folder fails and logs
        // its own warning.
        if (!playersFolder.exists() && !playersFolder.mkdirs()) plugin.getLogger().warning("Nao foi possivel criar a pasta de dados dos jogadores.");
    }

    public PlayerData get(Player player) {
        PlayerData data = get(player.getUniqueId(), player.getName());
        // Sets the live name on every call, so a player's new name replaces the cached or stored
        // one.
        data.setName(player.getName());
        return data;
    }

    public PlayerData get(UUID uuid, String fallbackName) {
        // fallbackName matters only when the UUID is not cached yet; later calls with a different
        // name leave the cached record unchanged.
        return cache.computeIfAbsent(uuid, id -> load(id, fallbackName));
    }

    public void save(Player player) { save(get(player)); }
    public void saveAll() { for (PlayerData data : cache.values()) save(data); }

    private PlayerData load(UUID uuid, String fallbackName) {
        File file = file(uuid);
        PlayerData data = new PlayerData(uuid, fallbackName);
        // A player with no file gets only the defaults, and nothing is written until a save.
        if (!file.exists()) { seedDefaults(data); return data; }
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        data.setName(yaml.getString("name", fallbackName));
        ConfigurationSection homes = yaml.getConfigurationSection("homes");
        if (homes != null) for (String name : homes.getKeys(false)) {
            HomeData home = HomeData.read(name, homes.getConfigurationSection(name));
            // Home names are lowercased, so YAML sections that differ only in case collapse into
            // one entry and the last one read wins; homes that HomeData.read returns null for are
            // dropped.
            if (home != null) data.homes().put(name.toLowerCase(), home);
        }
        ConfigurationSection settings = yaml.getConfigurationSection("settings");
        if (settings != null) for (String key : settings.getKeys(false)) data.setSetting(key, settings.getBoolean(key));
        data.menuOrder().addAll(yaml.getStringList("menu-order"));
        data.setBankBalance(yaml.getDouble("bank.balance", 0));
        data.setLastInterestDate(yaml.getString("bank.last-interest-date", ""));
        data.bankHistory().addAll(yaml.getStringList("bank.history"));
        data.addItemsSold(yaml.getLong("stats.items-sold", 0));
        // Slots whose entry is not an ItemStack stay empty, and entries past 54 are ignored; for
        // example, a 60-entry list fills slots 0 to 53.
        List<?> contents = yaml.getList("backpack.contents");
        ItemStack[] backpack = new ItemStack[54];
        if (contents != null) for (int i = 0; i < Math.min(contents.size(), backpack.length); i++)
            if (contents.get(i) instanceof ItemStack item) backpack[i] = item;
        data.setBackpackContents(backpack);
        // Runs after the stored values are read, so stored settings win; putIfAbsent fills only
        // missing keys, and the menu order is filled only when the list is empty.
        seedDefaults(data);
        return data;
    }

    public void save(PlayerData data) {
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.set("name", data.name());
        yaml.set("uuid", data.uuid().toString());
        // The dotted path creates one nested section per home under "homes".
        for (Map.Entry<String, HomeData> entry : data.homes().entrySet()) entry.getValue().write(yaml.createSection("homes." + entry.getKey()));
        for (Map.Entry<String, Boolean> entry : data.settings().entrySet()) yaml.set("settings." + entry.getKey(), entry.getValue());
        yaml.set("menu-order", data.menuOrder());
        // Arrays.asList keeps the null slots, so positions are preserved and load puts each item
        // back at the same index.
        yaml.set("backpack.contents", Arrays.asList(data.backpackContents()));
        yaml.set("bank.balance", data.bankBalance());
        yaml.set("bank.last-interest-date", data.lastInterestDate());
        yaml.set("bank.history", data.bankHistory());
        yaml.set("stats.items-sold", data.itemsSold());
        try { yaml.save(file(data.uuid())); } catch (IOException e) { plugin.getLogger().warning("Nao foi possivel salvar dados de " + data.uuid() + ": " + e.getMessage()); }
    }

    private void seedDefaults(PlayerData data) {
        data.settings().putIfAbsent("tpa", true);
        data.settings().putIfAbsent("sell-messages", true);
        data.settings().putIfAbsent("menu-sounds", true);
        data.settings().putIfAbsent("join-messages", true);
        data.settings().putIfAbsent("auto-chest-sort", false);
        data.settings().putIfAbsent("rare-drop-protection", true);
        data.settings().putIfAbsent("compact-chat", false);
        // This default comes from the plugin config when the record is seeded, not from a fixed
        // value.
        data.settings().putIfAbsent("ignore-hotbar", plugin.getConfig().getBoolean("sort.ignore-hotbar-by-default", true));
        if (data.menuOrder().isEmpty()) data.menuOrder().addAll(List.of("homes", "warps", "sell", "trash", "backpack", "bank", "tpa", "profile", "settings"));
    }

    private File file(UUID uuid) { return new File(playersFolder, uuid + ".yml"); }
}
