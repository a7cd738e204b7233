/*
 * Checks TPA requests: acceptance moves the requester to the target after a tick-counted delay,
 * and self, offline, blocked, denied, cancelled and expired requests leave nothing to accept.
 */
package com.melrazo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class TpaTest extends ServerTest {
    @Test
    void acceptedRequestBringsTheRequesterAfterTheDelay() {
        // 2 seconds is 40 ticks: Steve stays at x 0 after 39 and reaches Alex's x 20 on the 40th.
        plugin().getConfig().set("tpa.teleport-delay", 2);
        String out = run("join Steve", "join Alex", "tp Alex 20 64 5", "Steve /tpa Alex", "Alex /tpaccept");
        assertTrue(out.contains("[Alex] MelraZo » Steve quer teleportar ate voce."));
        assertTrue(out.contains("[Steve] MelraZo » Alex aceitou seu pedido de TPA."));
        console.tick(39);
        assertEquals(0, Bukkit.getPlayerExact("Steve").getLocation().getBlockX());
        console.tick(1);
        assertEquals(20, Bukkit.getPlayerExact("Steve").getLocation().getBlockX());
    }

    @Test
    void refusedDeniedCancelledAndExpiredRequests() throws InterruptedException {
        // Alex's /toggle-tpa turns his TPA switch off, as the settings menu shows, so Steve's
        // request is refused.
        String out = run("join Steve", "join Alex", "Steve /tpa Steve", "Steve /tpa Nobody", "Alex /toggle-tpa", "Steve /tpa Alex", "Alex /settings");
        assertTrue(out.contains("para si mesmo") && out.contains("Jogador offline."));
        assertTrue(out.contains("[Steve] MelraZo » Alex nao aceita pedidos de TPA."));
        assertTrue(out.contains("[OFF] Pedidos de TPA"));
        assertTrue(run("close Alex", "Alex /tpaccept").contains("[Alex] MelraZo » Voce nao tem pedidos de TPA pendentes."));
        // Toggling again lets requests through so the deny path can run.
        out = run("Alex /toggle-tpa", "Steve /tpa Alex", "Alex /tpdeny");
        assertTrue(out.contains("[Steve] MelraZo » Alex recusou seu pedido de TPA."));
        out = run("Steve /tpa Alex", "Steve /tpcancel", "Alex /tpaccept");
        assertTrue(out.contains("[Steve] MelraZo » Pedido de TPA cancelado.") && out.contains("[Alex] MelraZo » Voce nao tem pedidos"));
        // The target can cancel a pending request too.
        assertTrue(run("Steve /tpa Alex", "Alex /tpcancel").contains("[Alex] MelraZo » Pedido de TPA cancelado."));
        plugin().getConfig().set("tpa.expire-seconds", 1);
        run("Steve /tpa Alex");
        // No ticks run here, so the request lapses by real time; 1100 ms clears the 1 second
        // expiry.
        Thread.sleep(1100);
        out = run("Alex /tpaccept");
        assertTrue(out.contains("Voce nao tem pedidos") && !out.contains("aceitou"));
    }
}
