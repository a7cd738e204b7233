/*
 * Checks selling by hand, by all and by menu: sold stacks leave the inventory, unsellable DIRT
 * stays, money and the sold count rise, and muting sale messages hides only success lines.
 */
package com.melrazo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SellTest extends ServerTest {
    @Test
    void sellHandAllAndMenuPayTheWallet() {
        String out = run("join Steve", "give Steve WHEAT 20", "give Steve DIRT 3", "Steve /sell hand", "Steve /bank", "close Steve", "inv Steve");
        // 20 WHEAT for $40 puts WHEAT at $2 each.
        assertTrue(out.contains("vendeu 20 itens por $40."));
        assertTrue(out.contains("Carteira: $40"));
        assertFalse(out.contains("0: WHEAT"));
        out = run("give Steve WHEAT 5", "give Steve COAL 2", "Steve /sell all", "Steve /profile", "close Steve", "inv Steve");
        // 5 WHEAT make $10, so the 2 COAL bring $6, $3 each; the wallet reaches 40 + 16 = 56 and
        // the count 20 + 7 = 27.
        assertTrue(out.contains("vendeu 7 itens por $16."));
        assertTrue(out.contains("Saldo: $56 |") && out.contains("Itens vendidos: 27"));
        assertTrue(out.contains("1: DIRT x3") && !out.contains("WHEAT") && !out.contains("COAL"));
        out = run("Steve /sell all", "Steve /sell hand");
        assertTrue(out.contains("Voce nao tem itens vendaveis."));
        assertTrue(out.contains("Segure um item na mao para vender."));
        out = run("Steve /sell", "give Steve WHEAT 3", "give Steve COAL 2", "click Steve 48", "click Steve 50");
        // At those prices 3 WHEAT give $6 and 2 COAL give $6.
        assertTrue(out.contains("vendeu 3 itens por $6."));
        assertTrue(out.contains("vendeu 2 itens por $6."));
    }

    @Test
    void sellMessagesOffSilencesOnlyTheSuccess() {
        String out = run("join Steve", "Steve /settings", "click Steve 11", "close Steve", "give Steve WHEAT 3", "Steve /sell hand", "Steve /bank");
        assertTrue(out.contains("[OFF] Mensagens de venda"));
        assertFalse(out.contains("vendeu"));
        // The sale still pays: 3 WHEAT at $2.
        assertTrue(out.contains("Carteira: $6"));
        assertTrue(run("close Steve", "Steve /sell hand").contains("Segure um item na mao"));
    }
}
