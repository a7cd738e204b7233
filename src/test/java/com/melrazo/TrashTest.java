/*
 * Checks the safe trash: confirming deletes ordinary items, returns valuable ones, allows undo,
 * keeps the control row locked and gives everything back when closed.
 */
package com.melrazo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TrashTest extends ServerTest {
    @Test
    void confirmedItemsAreGoneUntilUndoAndRareOnesComeBack() {
        // Raw 81 and 82 are Steve's slots 0 and 1, beyond the 54 trash slots, so the shifts move
        // the DIRT and the sword in.
        run("join Steve", "give Steve DIRT 5", "give Steve DIAMOND_SWORD", "Steve /trash", "shift Steve 81", "shift Steve 82");
        String out = run("click Steve 49", "inv Steve");
        assertTrue(out.contains("descartou 5 itens") && out.contains("1 itens valiosos foram devolvidos"), out);
        assertTrue(out.contains("inventory:\n  0: DIAMOND_SWORD x1\n[Steve] no view"), out);
        // Undo returns the 5 DIRT, landing in slot 1 beside the sword.
        out = run("Steve /trash undo", "inv Steve");
        assertTrue(out.contains("inventory:\n  0: DIAMOND_SWORD x1\n  1: DIRT x5\n"), out);
    }

    @Test
    void closingReturnsItemsAndTheControlRowIsLocked() {
        run("join Steve", "give Steve DIRT 5", "Steve /trash");
        String out = run("drag Steve 0 50", "shift Steve 45", "inv Steve");
        assertTrue(out.contains("inventory:\n  0: DIRT x5\n[Steve] opens \"Lixeira Segura\" (54)\n  45: CHEST"), out);
        assertTrue(run("shift Steve 81", "inv Steve").contains("inventory:\n[Steve] opens \"Lixeira Segura\" (54)\n  0: DIRT x5\n"));
        assertTrue(run("close Steve", "inv Steve").contains("inventory:\n  0: DIRT x5\n[Steve] no view"));
    }
}
