/*
 * Covers homes: names stored lowercase with world, coordinates and biome, a /home delay counted in
 * ticks that moving away cancels, deletions kept over a restart, and limits set by config and
 * permission nodes.
 */
package com.melrazo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HomesTest extends ServerTest {
    private int x() {
        return console.getPlayerExact("Steve").getLocation().getBlockX();
    }

    @Test
    void setListTeleportDeleteAndKeepHomes() {
        plugin().getConfig().set("homes.teleport-delay", 1);
        String out = run("join Steve", "tp Steve 100 64 100", "Steve /sethome Casa", "tp Steve 5000 64 5000", "Steve /sethome mina", "Steve /homes");
        // 100, 100 lies in the stub world's region 0, 0, index 0, PLAINS.
        assertTrue(out.contains("\"casa\" | Mundo: world | Coordenadas: 100, 64, 100 | Bioma: PLAINS | Ultima visita: nunca"));
        // 5000 floors to region 19, 19; (7·19 + 3·19) mod 17 = 3, TAIGA.
        assertTrue(out.contains("\"mina\" | Mundo: world | Coordenadas: 5000, 64, 5000 | Bioma: TAIGA | Ultima visita: nunca"));
        assertTrue(run("tp Steve 0 64 0", "Steve /home casa").contains("Teleportando para home casa em 1s"));
        // The 1 second delay is 20 ticks: after 19 Steve is still at 0, and the 20th moves him.
        console.tick(19);
        assertEquals(0, x());
        console.tick(1);
        assertEquals(100, x());
        assertTrue(run("Steve /sethome !!").contains("Use um nome valido."));
        assertTrue(run("Steve /delhome casa").contains("Home casa removida."));
        assertTrue(run("Steve /home casa").contains("Home nao encontrada."));
        // restart boots again on the same folder, so only the saved mina returns.
        restart();
        out = run("join Steve", "Steve /homes");
        assertTrue(out.contains("\"mina\""));
        assertFalse(out.contains("\"casa\""));
    }

    @Test
    void movingCancelsTheWarmup() {
        run("join Steve", "tp Steve 100 64 100", "Steve /sethome mina", "tp Steve 0 64 0");
        // A move inside block 0, 0 does not cancel the warmup.
        String out = run("Steve /home mina", "tp Steve 0.7 64 0.3");
        assertFalse(out.contains("cancelado"));
        assertTrue(run("tp Steve 3 64 3").contains("Teleporte cancelado porque voce se moveu."));
        console.tick(100);
        assertEquals(3, x());
    }

    @Test
    void limitCountsNewHomesAndFollowsPermissions() {
        plugin().getConfig().set("homes.default-limit", 1);
        String out = run("join Steve", "Steve /sethome a", "Steve /sethome b", "Steve /sethome a");
        assertTrue(out.contains("Voce atingiu o limite de 1 homes."));
        // Two matches prove that re-setting the existing a still worked at the limit.
        assertTrue(out.indexOf("Home a definida.") != out.lastIndexOf("Home a definida."));
        // The vip node raises the limit to 5, so b now fits.
        assertTrue(run("perm Steve melrazo-homes-vip", "Steve /sethome b", "Steve /homes").contains("Homes: 2/5"));
        out = run("perm Steve melrazo-homes-premium", "Steve /sethome c", "Steve /homes");
        assertTrue(out.contains("Home c definida.") && out.contains("Homes: 3/ilimitado"));
    }
}
