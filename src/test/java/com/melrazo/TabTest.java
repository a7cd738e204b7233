/*
 * Checks tab completion: /util subcommands, the player's homes in the order set, online players
 * for /tpa, biome names matching a lowercase prefix, and /util menu shortcut names, then positions
 * 1 to 9.
 */
package com.melrazo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TabTest extends ServerTest {
    @Test
    void commandsCompleteTheirArguments() {
        run("join Steve", "join Alex", "Steve /sethome casa", "Steve /sethome base");
        String out = run("tab Steve /util ", "tab Steve /home ", "tab Steve /tpa ", "tab Steve /findbiome sn", "tab Steve /util menu ", "tab Steve /util menu warps ");
        for (String s : new String[] {"tab: menu, reload, config\n", "tab: casa, base\n", "tab: Steve, Alex\n", "tab: SNOWY_PLAINS\n",
                "tab: homes, warps, sell, trash, backpack, bank, tpa, profile, settings, reset\n", "tab: 1, 2, 3, 4, 5, 6, 7, 8, 9\n"})
            assertTrue(out.contains(s), s);
    }
}
