/*
 * Checks /findbiome: hits report distance and coordinates, a quick second search meets a cooldown,
 * unknown names fail, and rare cherry_grove works for op Alex but not Steve.
 */
package com.melrazo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FindBiomeTest extends ServerTest {
    @Test
    void findsTheNearestBiomeAndRefusesBadSearches() {
        run("join Steve", "join Alex op");
        String out = run("Steve /findbiome forest");
        // With Steve starting at 0, 0, the point 256, -320 lies sqrt(256² + 320²) ≈ 409.8 away,
        // shown as 409.
        assertTrue(out.contains("Bioma FOREST encontrado a 409 blocos.") && out.contains("Coordenadas aproximadas: 256, 64, -320"), out);
        assertTrue(run("Steve /findbiome desert").contains("s para procurar outro bioma."));
        assertTrue(run("Steve /findbiome narnia").contains("Bioma invalido."));
        assertTrue(run("Steve /findbiome cherry_grove").contains("Voce nao tem permissao para localizar biomas raros."));
        assertTrue(run("Alex /findbiome cherry_grove").contains("Bioma CHERRY_GROVE encontrado a 320 blocos."));
    }
}
