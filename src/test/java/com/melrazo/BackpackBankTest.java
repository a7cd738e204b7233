/*
 * Runs scripted server sessions through ServerTest.run and checks the text output. It covers
 * backpack contents surviving a close and a restart, slots that only a permission-sized backpack
 * shows, bank deposits, withdrawals, limits and menu clicks, and interest capped by the limit.
 */
package com.melrazo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class BackpackBankTest extends ServerTest {
    @Test
    void backpackKeepsItemsAfterCloseAndRestart() {
        // The reopened 27-slot backpack must show the diamonds in slot 0.
        assertTrue(run("join Steve", "give Steve DIAMOND 5", "Steve /backpack", "shift Steve 54", "close Steve", "Steve /backpack")
                .contains("opens \"Mochila\" (27)\n  0: DIAMOND x5"));
        // After restart a new session must still find the item, so it has to come from saved data.
        restart();
        assertTrue(run("join Steve", "Steve /backpack").contains("0: DIAMOND x5"));
    }

    @Test
    void slotsBeyondASmallerBackpackSurviveItsClose() {
        // The diamond goes to slot 40 of the 54-slot premium backpack. Without the permission only
        // 27 slots open, and closing that smaller view must not lose slot 40 once the permission
        // is back.
        String out = run("join Steve", "perm Steve melrazo-backpack-premium", "give Steve DIAMOND 1", "Steve /backpack", "drag Steve 40", "close Steve",
                "perm Steve melrazo-backpack-premium false", "Steve /backpack", "close Steve", "perm Steve melrazo-backpack-premium", "Steve /backpack");
        assertTrue(out.contains("(27)"));
        assertTrue(out.contains("opens \"Mochila\" (54)\n  40: DIAMOND x1"));
    }

    @Test
    void bankDepositWithdrawBalanceLimitAndMenu() {
        // With a 10% tax, withdrawing 100 from 300 takes 110 from the bank, leaving 190, and the
        // wallet goes from 700 to 800. Depositing 400 more would reach 590, above the 500 limit.
        plugin().getConfig().set("bank.withdraw-tax", 0.1);
        plugin().getConfig().set("bank.default-limit", 500);
        String out = run("join Steve", "money Steve 1000", "Steve /bank deposit 300", "Steve /bank withdraw 100", "Steve /bank balance",
                "Steve /bank deposit 400", "Steve /bank");
        assertTrue(out.contains("Deposito realizado. Saldo: $300."));
        assertTrue(out.contains("Saque realizado. Saldo: $190."));
        assertTrue(out.contains("Saldo no banco: $190."));
        assertTrue(out.contains("Seu limite bancario e $500."));
        assertTrue(out.contains("Banco: $190 | Carteira: $800 | Limite: $500"));
        // The first click moves 100 into the bank (290 and 700). The second withdraws 100 plus 10
        // tax, giving 180 in the bank and 800 in the wallet.
        assertTrue(run("click Steve 20").contains("Banco: $290 | Carteira: $700"));
        assertTrue(run("click Steve 23").contains("Banco: $180 | Carteira: $800"));
    }

    @Test
    void dailyInterestCreditsAndReportsOnlyWhatFitsUnderTheLimit() {
        plugin().getConfig().set("bank.default-limit", 1000);
        run("join Steve", "money Steve 1000", "Steve /bank deposit 950");
        plugin().getConfig().set("bank.daily-interest", 0.1);
        plugin().data().get(Bukkit.getPlayerExact("Steve")).setLastInterestDate("");
        String out = run("Steve /bank balance");
        // 10% of 950 is 95, but a limit of 1000 allows only 50. Clearing the last interest date
        // forces another payout check.
        assertTrue(out.contains("Seu banco rendeu $50 hoje.") && out.contains("Saldo no banco: $1,000."));
        plugin().getConfig().set("bank.default-limit", 500);
        plugin().data().get(Bukkit.getPlayerExact("Steve")).setLastInterestDate("");
        out = run("Steve /bank balance");
        // With the balance already above the new 500 limit, nothing is credited and no interest
        // message is sent.
        assertFalse(out.contains("rendeu"));
        assertTrue(out.contains("Saldo no banco: $1,000."));
    }
}
