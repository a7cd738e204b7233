/*
 * Keeps a per-player bank balance beside the wallet behind plugin.economy(), with deposits capped
 * by a permission-based limit, a percentage tax on withdrawals and once-a-day interest. Each
 * public action first passes enabled (config switch, melrazo.bank permission, economy available)
 * and then applyDailyInterest, so interest is credited before any amount is checked. Deposits and
 * withdrawals move money through the wallet first and change the bank balance only after that call
 * succeeds; each then adds a history line and saves the player data.
 */
package com.melrazo.manager;

import com.melrazo.core.MelraZoPlugin;
import com.melrazo.data.PlayerData;
import com.melrazo.util.Text;

import java.time.LocalDate;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class BankManager {
    private final MelraZoPlugin plugin;

    public BankManager(MelraZoPlugin plugin) {
        this.plugin = plugin;
    }

    public void balance(Player player) {
        if (!enabled(player)) {
            return;
        }
        PlayerData data = plugin.data().get(player);
        applyDailyInterest(player, data);
        Text.send(player, plugin.getConfig(), "&fSaldo no banco: &b" + Text.money(data.bankBalance()) + "&f.");
    }

    public void deposit(Player player, double amount) {
        if (!enabled(player)) {
            return;
        }
        if (amount <= 0) {
            Text.send(player, plugin.getConfig(), "&cUse um valor positivo.");
            return;
        }

        PlayerData data = plugin.data().get(player);
        applyDailyInterest(player, data);
        double limit = limit(player);
        // The cap is checked against the balance after interest; a deposit that lands exactly on
        // the limit is allowed.
        if (data.bankBalance() + amount > limit) {
            Text.send(player, plugin.getConfig(), "&cSeu limite bancario e &f" + Text.money(limit) + "&c.");
            return;
        }
        if (!plugin.economy().withdraw(player, amount)) {
            Text.send(player, plugin.getConfig(), "&cVoce nao tem dinheiro suficiente.");
            return;
        }

        data.setBankBalance(data.bankBalance() + amount);
        addHistory(data, "Deposito: +" + Text.money(amount));
        plugin.data().save(data);
        Text.send(player, plugin.getConfig(), "&aDeposito realizado. Saldo: &f" + Text.money(data.bankBalance()) + "&a.");
    }

    public void withdraw(Player player, double amount) {
        if (!enabled(player)) {
            return;
        }
        if (amount <= 0) {
            Text.send(player, plugin.getConfig(), "&cUse um valor positivo.");
            return;
        }

        PlayerData data = plugin.data().get(player);
        applyDailyInterest(player, data);
        double tax = plugin.getConfig().getDouble("bank.withdraw-tax", 0);
        // The tax is taken from the bank on top of the amount: with withdraw-tax 0.05, withdrawing
        // 100 needs 105 in the bank, pays 100 to the wallet and logs 105. A negative tax counts as
        // zero.
        double total = amount + Math.max(0, amount * tax);
        if (data.bankBalance() < total) {
            Text.send(player, plugin.getConfig(), "&cSaldo bancario insuficiente.");
            return;
        }
        if (!plugin.economy().deposit(player, amount)) {
            Text.send(player, plugin.getConfig(), "&cNao foi possivel depositar na sua carteira.");
            return;
        }

        data.setBankBalance(data.bankBalance() - total);
        addHistory(data, "Saque: -" + Text.money(total));
        plugin.data().save(data);
        Text.send(player, plugin.getConfig(), "&aSaque realizado. Saldo: &f" + Text.money(data.bankBalance()) + "&a.");
    }

    public void applyDailyInterest(Player player, PlayerData data) {
        // Days are compared as ISO date strings in the server's default time zone, so interest is
        // paid at most once per calendar day however many actions run.
        String today = LocalDate.now().toString();
        if (today.equals(data.lastInterestDate())) {
            return;
        }
        // The date is stamped before the rate is checked, so a day with zero rate or zero balance
        // still counts as used and is saved.
        data.setLastInterestDate(today);
        double rate = plugin.getConfig().getDouble("bank.daily-interest", 0);
        if (rate <= 0 || data.bankBalance() <= 0) {
            plugin.data().save(data);
            return;
        }

        // Interest cannot push the balance above the player's limit; what is actually added is
        // what is credited and reported, and a balance at or above the limit earns nothing.
        double interest = Math.min(limit(player) - data.bankBalance(), data.bankBalance() * rate);
        // With balance 1000 and rate 0.01 the interest is 10; with balance 99995 and limit 100000
        // it is min(5, 999.95) = 5.
        if (interest <= 0) {
            plugin.data().save(data);
            return;
        }
        data.setBankBalance(data.bankBalance() + interest);
        addHistory(data, "Juros diarios: +" + Text.money(interest));
        plugin.data().save(data);
        Text.send(player, plugin.getConfig(), "&aSeu banco rendeu &f" + Text.money(interest) + " &ahoje.");
    }

    /**
     * Returns bank.default-limit or the largest bank.rank-limits value whose key the player holds
     * as a permission, whichever is greater.
     */
    public double limit(Player player) {
        double limit = plugin.getConfig().getDouble("bank.default-limit", 100000);
        ConfigurationSection section = plugin.getConfig().getConfigurationSection("bank.rank-limits");
        if (section == null) {
            return limit;
        }
        for (String permission : section.getKeys(false)) {
            if (player.hasPermission(permission)) {
                limit = Math.max(limit, section.getDouble(permission));
            }
        }
        return limit;
    }

    private void addHistory(PlayerData data, String line) {
        // Newest entries go first and the list is trimmed from the end, so only the 20 most recent
        // lines are kept, each prefixed with the date.
        data.bankHistory().add(0, LocalDate.now() + " - " + line);
        while (data.bankHistory().size() > 20) {
            data.bankHistory().remove(data.bankHistory().size() - 1);
        }
    }

    private boolean enabled(Player player) {
        if (!plugin.getConfig().getBoolean("bank.enabled", true)) {
            Text.send(player, plugin.getConfig(), "&cO banco esta desativado.");
            return false;
        }
        if (!player.hasPermission("melrazo.bank")) {
            Text.send(player, plugin.getConfig(), "&cVoce nao tem permissao.");
            return false;
        }
        if (!plugin.economy().isAvailable()) {
            Text.send(player, plugin.getConfig(), "&cEconomia indisponivel. Instale Vault e um plugin de economia.");
            return false;
        }
        return true;
    }
}
