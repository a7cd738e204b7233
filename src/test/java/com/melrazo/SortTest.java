/*
 * Checks /chestsort and /sort: a chest must be in view within 5 blocks, stacks merge and reorder,
 * the hotbar is skipped unless a setting says otherwise, and auto-sort sorts a chest when it is
 * opened again.
 */
package com.melrazo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SortTest extends ServerTest {
    @Test
    void sortMergesAndOrdersPlayerAndChest() {
        // Drags in the chest view split DIRT over player slots 9 and 10 and put COAL in 12; shifts fill the chest unordered.
        String out = run("join Alex", "block 1 64 0 CHEST", "give Alex COAL 4", "rightclick Alex 1 64 0", "drag Alex 30",
                "give Alex DIRT 30", "drag Alex 27 28", "give Alex STONE 5", "shift Alex 54", "give Alex IRON_INGOT 2", "shift Alex 54",
                "give Alex COBBLESTONE 3", "shift Alex 54", "Alex /chestsort");
        assertTrue(out.contains("Olhe para um bau a ate 5 blocos."));
        out = run("look Alex 1 64 0", "Alex /chestsort", "Alex /sort", "inv Alex");
        assertTrue(out.contains("Bau organizado.") && out.contains("Inventario organizado."));
        // Raw slots 27, 28 and 30 of the 27-slot chest view are player slots 9, 10 and 12; DIRT
        // merges into one stack and COAL moves up to 9.
        assertTrue(out.contains("  9: COAL x4\n  10: DIRT x30\n"));
        assertFalse(out.contains("12: COAL"));
        // The shifts stored STONE first, yet the chest ends in name order from slot 0.
        assertTrue(out.contains("  0: COBBLESTONE x3\n  1: IRON_INGOT x2\n  2: STONE x5\n"));
        out = run("close Alex", "Alex /settings", "click Alex 14", "close Alex", "rightclick Alex 1 64 0", "give Alex BONE 1", "shift Alex 54",
                "close Alex", "rightclick Alex 1 64 0");
        assertTrue(out.contains("[ON] Organizar baus automaticamente"));
        // Auto-sort on reopen puts the new BONE ahead of COBBLESTONE.
        assertTrue(out.contains("  0: BONE x1\n  1: COBBLESTONE x3\n"));
    }

    @Test
    void ignoreHotbarDecidesWhetherSlotsZeroToEightAreSorted() {
        String out = run("join Alex", "give Alex DIRT 5", "give Alex STONE 3", "give Alex COAL 2", "Alex /sort", "inv Alex");
        assertTrue(out.contains("  0: DIRT x5\n  1: STONE x3\n  2: COAL x2\n"));
        out = run("Alex /settings", "click Alex 28", "close Alex", "Alex /sort", "inv Alex");
        assertTrue(out.contains("[OFF] Ignorar hotbar no sort"));
        assertTrue(out.contains("  0: COAL x2\n  1: DIRT x5\n  2: STONE x3\n"));
    }
}
