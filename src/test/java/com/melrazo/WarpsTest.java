/*
 * Checks warps: ops create them with lowercased names, others may only use them, the warps menu
 * teleports, uses obey cooldown and cost from config, and deleted warps are gone.
 */
package com.melrazo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class WarpsTest extends ServerTest {
    @Test
    void setUseChargeAndDeleteWarps() {
        String out = run("join Op op", "join Steve", "tp Op 10 64 10", "Op /setwarp Spawn", "Steve /setwarp x", "Steve /warp x");
        assertTrue(out.contains("[Op] MelraZo » Warp spawn criado."));
        assertTrue(out.contains("[Steve] MelraZo » Voce nao tem permissao.") && out.contains("Warp nao encontrado."));
        out = run("Steve /warps", "click Steve 0");
        assertTrue(out.contains("0: ENDER_PEARL x1 \"spawn\"") && out.contains("[Steve] teleported to world 10"));
        // An immediate second warp meets a cooldown.
        assertTrue(run("tp Steve 0 64 0", "Steve /warp spawn").contains("Aguarde"));
        // Cost 50 and cooldown 0 let Steve warp again as soon as he can pay.
        plugin().getConfig().set("warps.default-cost", 50);
        plugin().getConfig().set("warps.default-cooldown", 0);
        out = run("tp Op 20 64 20", "Op /setwarp loja", "money Steve 60", "Steve /warp loja");
        assertTrue(out.contains("[Steve] teleported to world 20"));
        // 60 - 50 leaves 10 in the wallet, short of the next 50.
        assertEquals(10, plugin().economy().getBalance(console.getPlayerExact("Steve")), 0.001);
        out = run("tp Steve 0 64 0", "Steve /warp loja");
        assertTrue(out.contains("Voce precisa de") && !out.contains("teleported"));
        assertTrue(run("Op /delwarp loja").contains("Warp loja removido."));
        assertTrue(run("Steve /warp loja").contains("Warp nao encontrado."));
    }
}
