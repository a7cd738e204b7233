/*
 * Checks that a combat tag blocks the backpack until it runs out, and that dropping a diamond
 * sword needs a second press while dirt drops at once.
 */
package com.melrazo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CombatAndDropTest extends ServerTest {
    @Test
    void combatTagBlocksTheBackpackUntilItEnds() throws InterruptedException {
        // A one-second tag. The 1100 ms sleep outlasts it, because the tag is compared against the
        // wall clock.
        plugin().getConfig().set("general.combat-tag-seconds", 1);
        String out = run("join Alex", "join Steve", "hit Alex Steve", "Steve /backpack");
        assertTrue(out.contains("[Steve] MelraZo » Voce nao pode abrir a mochila em combate."));
        assertFalse(out.contains("opens"));
        Thread.sleep(1100);
        assertTrue(run("Steve /backpack").contains("[Steve] opens \"Mochila\""));
    }

    @Test
    void rareDropNeedsASecondPress() {
        // After the first drop the sword must still be in slot 0 and no drop may be logged. The
        // second drop must log it.
        String out = run("join Steve", "give Steve DIAMOND_SWORD", "drop Steve", "inv Steve");
        assertTrue(out.contains("Pressione Q novamente"));
        assertTrue(out.contains("0: DIAMOND_SWORD x1"));
        assertFalse(out.contains("drop DIAMOND_SWORD"));
        assertTrue(run("drop Steve").contains("drop DIAMOND_SWORD x1"));
        out = run("give Steve DIRT", "drop Steve");
        assertTrue(out.contains("drop DIRT x1"));
        assertFalse(out.contains("Pressione Q"));
    }
}
