// Stand-in server: the in-memory economy registered as Vault's Economy; wallets start at 0.
package standin;

import java.util.*;
import net.milkbowl.vault.economy.*;
import org.bukkit.OfflinePlayer;

class Wallets implements Economy {
    final Map<UUID, Double> money = new HashMap<>();

    public double getBalance(OfflinePlayer p) { return money.getOrDefault(p.getUniqueId(), 0.0); }
    public boolean has(OfflinePlayer p, double amount) { return getBalance(p) >= amount; }
    public EconomyResponse depositPlayer(OfflinePlayer p, double amount) { return change(p, amount, amount >= 0); }
    public EconomyResponse withdrawPlayer(OfflinePlayer p, double amount) { return change(p, -amount, amount >= 0 && has(p, amount)); }

    private EconomyResponse change(OfflinePlayer p, double delta, boolean ok) {
        if (ok) money.put(p.getUniqueId(), getBalance(p) + delta);
        return new EconomyResponse(getBalance(p), ok);
    }
}
