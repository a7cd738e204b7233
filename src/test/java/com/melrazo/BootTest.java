/*
 * Checks that enabling the plugin binds an executor to each listed command and writes a config
 * file holding a default home limit of 3.
 */
package com.melrazo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

class BootTest extends ServerTest {
    @Test
    void enableBindsEveryCommandAndWritesTheConfig() {
        for (String name : List.of("util", "utiladmin", "homes", "sethome", "home", "delhome", "backpack", "trash", "sort", "chestsort",
                "sell", "bank", "tpa", "tpaccept", "tpdeny", "tpcancel", "toggle-tpa", "warps", "warp", "setwarp", "delwarp", "profile",
                "settings", "deathchest", "findbiome")) {
            // The command name is passed as the failure message, so a failed check shows which
            // command had no executor.
            assertNotNull(plugin().getCommand(name).getExecutor(), name);
        }
        assertTrue(new File(dir, "plugins/MelraZo/config.yml").isFile());
        assertEquals(3, plugin().getConfig().getInt("homes.default-limit"));
    }
}
