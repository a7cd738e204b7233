/*
 * Sells items for money through the plugin's economy. Each material is priced from config and the
 * total is scaled by the player's best permission multiplier. Both selling paths check the economy
 * first, then compute the total, then deposit it. They remove the items only after the deposit
 * succeeds, so a failed deposit leaves the inventory as it was. finish then adds the sold count to
 * the player's data, saves it, and reports the sale unless the player has turned sell messages
 * off.
 */
package com.melrazo.manager;

import com.melrazo.core.MelraZoPlugin;
import com.melrazo.data.PlayerData;
import com.melrazo.util.ItemUtil;
import com.melrazo.util.Text;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class SellManager {
    private final MelraZoPlugin plugin;

    public SellManager(MelraZoPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Read from sell.prices on every call, in config order, so a reload applies at once; unknown
     * materials and non-positive prices are skipped.
     */
    public Map<Material, Double> prices() {
        Map<Material, Double> prices = new LinkedHashMap<>();
        ConfigurationSection section = plugin.getConfig().getConfigurationSection("sell.prices");
        if (section == null) return prices;
        for (String key : section.getKeys(false)) {
            try {
                double price = section.getDouble(key);
                // Keys are upper-cased, so "diamond" matches DIAMOND. An unknown name makes
                // Material.valueOf throw IllegalArgumentException, which the catch logs. A zero or
                // negative price is skipped without a warning.
                if (price > 0) prices.put(Material.valueOf(key.toUpperCase(Locale.ROOT)), price);
            } catch (IllegalArgumentException ignored) {
                plugin.getLogger().warning("Material invalido em sell.prices: " + key);
            }
        }
        return prices;
    }

    /**
     * The highest multiplier among the granted permissions of sell.multipliers; 1.0 when none is
     * granted.
     */
    public double multiplier(Player player) {
        double multiplier = 1.0;
        ConfigurationSection section = plugin.getConfig().getConfigurationSection("sell.multipliers");
        if (section == null) return multiplier;
        for (String permission : section.getKeys(false)) {
            // The start value of 1.0 takes part in the max, so multipliers below 1 never apply.
            // Granted 0.5 and 2.0 gives 2.0, and only 0.5 gives 1.0.
            if (player.hasPermission(permission)) multiplier = Math.max(multiplier, section.getDouble(permission));
        }
        return multiplier;
    }

    public void sellHand(Player player) {
        if (!economyReady(player)) return;
        ItemStack item = player.getInventory().getItemInMainHand();
        if (ItemUtil.isEmpty(item)) {
            Text.send(player, plugin.getConfig(), "&cSegure um item na mao para vender.");
            return;
        }
        Double price = prices().get(item.getType());
        if (price == null) {
            Text.send(player, plugin.getConfig(), "&cEste item nao pode ser vendido.");
            return;
        }
        // Example: a price of 2.5 times 64 items times a multiplier of 1.5 gives 240.0.
        double total = price * item.getAmount() * multiplier(player);
        if (!plugin.economy().deposit(player, total)) {
            Text.send(player, plugin.getConfig(), "&cNao foi possivel depositar na sua carteira.");
            return;
        }
        // The hand is cleared only after the money is deposited.
        player.getInventory().setItemInMainHand(null);
        finish(player, item.getAmount(), total);
    }

    /**
     * Sells every priced stack in the storage slots; armour and off-hand are left alone.
     */
    public void sellAll(Player player) {
        if (!economyReady(player)) return;
        PlayerInventory inventory = player.getInventory();
        ItemStack[] storage = inventory.getStorageContents();
        // Prices and the multiplier are read once, so the total and the removal loop use the same
        // price map.
        Map<Material, Double> prices = prices();
        double multiplier = multiplier(player);
        double total = 0;
        int amount = 0;
        for (ItemStack item : storage) {
            if (ItemUtil.isEmpty(item) || !prices.containsKey(item.getType())) continue;
            total += prices.get(item.getType()) * item.getAmount() * multiplier;
            amount += item.getAmount();
        }
        // Zero means no priced stack was found, and no deposit is tried.
        if (amount == 0) {
            Text.send(player, plugin.getConfig(), "&cVoce nao tem itens vendaveis.");
            return;
        }
        if (!plugin.economy().deposit(player, total)) {
            Text.send(player, plugin.getConfig(), "&cNao foi possivel depositar na sua carteira.");
            return;
        }
        // Storage array index i is inventory slot i, because the storage contents are the first 36
        // slots. The same empty-and-priced test picks exactly the stacks that were counted.
        for (int i = 0; i < storage.length; i++) {
            if (!ItemUtil.isEmpty(storage[i]) && prices.containsKey(storage[i].getType())) inventory.setItem(i, null);
        }
        finish(player, amount, total);
    }

    private boolean economyReady(Player player) {
        if (plugin.economy().isAvailable()) return true;
        Text.send(player, plugin.getConfig(), "&cEconomia indisponivel. Instale Vault e um plugin de economia.");
        return false;
    }

    private void finish(Player player, int amount, double total) {
        PlayerData data = plugin.data().get(player);
        data.addItemsSold(amount);
        plugin.data().save(data);
        // Sale messages are shown unless the player has turned the setting off.
        if (data.setting("sell-messages", true)) {
            Text.send(player, plugin.getConfig(), "&aVoce vendeu &f" + amount + " &aitens por &f" + Text.money(total) + "&a.");
        }
    }
}
