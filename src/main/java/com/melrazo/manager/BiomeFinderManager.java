/*
 * Locates the nearest biome of a named type for a player and reports its distance and coordinates.
 * find runs in a fixed order: enabled check, biome name parse, rare-biome permission, per-player
 * cooldown, optional charge, then the world search. Any failing step sends a message and stops
 * before the later ones, so nothing is charged when an earlier check fails. Cooldowns are held
 * only in memory, keyed by player id.
 */
package com.melrazo.manager;

import com.melrazo.core.MelraZoPlugin;
import com.melrazo.util.LocationUtil;
import com.melrazo.util.Text;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.block.Biome;
import org.bukkit.entity.Player;
import org.bukkit.util.BiomeSearchResult;

public class BiomeFinderManager {
    private final MelraZoPlugin plugin;
    /**
     * Maps a player id to the epoch millisecond time from which the next search is allowed.
     */
    private final Map<UUID, Long> cooldowns = new HashMap<>();

    public BiomeFinderManager(MelraZoPlugin plugin) {
        this.plugin = plugin;
    }

    public void find(Player player, String biomeName) {
        if (!enabled(player)) {
            return;
        }

        final Biome biome;
        try {
            // Matching is case-insensitive on the constant name, so cherry_grove is accepted but
            // names with spaces are not.
            biome = Biome.valueOf(biomeName.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException exception) {
            Text.send(player, plugin.getConfig(), "&cBioma invalido. Use o nome tecnico, exemplo: &fCHERRY_GROVE&c.");
            return;
        }

        List<String> rare = plugin.getConfig().getStringList("biomefinder.rare-biomes");
        if (rare.contains(biome.name()) && !player.hasPermission("melrazo.findbiome.rare")) {
            Text.send(player, plugin.getConfig(), "&cVoce nao tem permissao para localizar biomas raros.");
            return;
        }

        Long until = cooldowns.get(player.getUniqueId());
        if (until != null && until > System.currentTimeMillis()) {
            // Remaining time is shown in whole seconds, truncated, so 1.9 seconds left shows as
            // 1s.
            Text.send(player, plugin.getConfig(), "&cAguarde &f" + ((until - System.currentTimeMillis()) / 1000L) + "s &cpara procurar outro bioma.");
            return;
        }

        double cost = plugin.getConfig().getDouble("biomefinder.cost", 0);
        if (cost > 0) {
            if (!plugin.economy().isAvailable()) {
                Text.send(player, plugin.getConfig(), "&cEconomia indisponivel para cobrar a busca.");
                return;
            }
            if (!plugin.economy().withdraw(player, cost)) {
                Text.send(player, plugin.getConfig(), "&cVoce precisa de &f" + Text.money(cost) + " &cpara localizar biomas.");
                return;
            }
        }

        int radius = plugin.getConfig().getInt("biomefinder.max-radius", 5000);
        // The step is at least 16 blocks; radius and step go straight to the world's biome lookup,
        // which runs on the calling thread, hence the warning message before it.
        int step = Math.max(16, plugin.getConfig().getInt("biomefinder.step", 64));
        Text.send(player, plugin.getConfig(), "&eProcurando bioma. O servidor pode pausar por alguns instantes.");
        BiomeSearchResult result = player.getWorld().locateNearestBiome(player.getLocation(), radius, step, step, biome);
        // The cooldown starts whether or not a biome is found, and after any charge;
        // biomefinder.cooldown is in seconds, default 300.
        cooldowns.put(player.getUniqueId(), System.currentTimeMillis() + (plugin.getConfig().getInt("biomefinder.cooldown", 300) * 1000L));

        if (result == null) {
            Text.send(player, plugin.getConfig(), "&cBioma nao encontrado em um raio de &f" + radius + " blocos&c.");
            return;
        }
        Location found = result.getLocation();
        // Straight-line distance including height difference, truncated to whole blocks.
        int distance = (int) player.getLocation().distance(found);
        Text.send(player, plugin.getConfig(), "&aBioma &f" + biome.name() + " &aencontrado a &f" + distance + " blocos&a.");
        Text.send(player, plugin.getConfig(), "&fCoordenadas aproximadas: &b" + LocationUtil.shortBlock(found));
    }

    private boolean enabled(Player player) {
        if (!plugin.getConfig().getBoolean("biomefinder.enabled", true)) {
            Text.send(player, plugin.getConfig(), "&cO localizador de biomas esta desativado.");
            return false;
        }
        if (!player.hasPermission("melrazo.findbiome")) {
            Text.send(player, plugin.getConfig(), "&cVoce nao tem permissao.");
            return false;
        }
        return true;
    }
}
