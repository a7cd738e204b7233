/*
 * Checks death chests: only the owner may open one, it survives a restart, emptying it removes the
 * chest and its hologram, an expired chest drops its remaining items on a timer, and viewers share
 * one inventory.
 */
package com.melrazo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.junit.jupiter.api.Test;

class DeathChestTest extends ServerTest {
    private Block chest() {
        return console.getWorld("world").getBlockAt(10, 64, 10);
    }

    /** The world's entities: items as material and amount, others by label. */
    private List<String> entities() {
        return console.getWorld("world").entities.values().stream()
                .map(e -> e instanceof Item i ? i.getItemStack().getType() + " x" + i.getItemStack().getAmount() : e.label()).toList();
    }

    @Test
    void deathKeepsItemsInAChestOnlyTheOwnerOpens() {
        run("join Steve", "join Alex", "give Steve DIRT 5", "give Steve IRON_INGOT 2", "tp Steve 10 64 10");
        // The hologram stands one block above the chest block.
        assertTrue(run("die Steve").contains("spawn ArmorStand \"Death Chest de Steve\" at world 10, 65, 10"));
        assertEquals(Material.CHEST, chest().getType());
        String out = run("tp Steve 0 64 0", "Steve /deathchest", "Steve /deathchest tp");
        // The teleport lands on the block centre one block above the chest, at 10.5, 65.0, 10.5.
        assertTrue(out.contains("Death chest em 10, 64, 10 (world)") && out.contains("Expira em 1") && out.contains("teleported to world 10.5, 65.0, 10.5"), out);
        assertTrue(run("rightclick Alex 10 64 10").contains("Apenas o dono pode abrir este death chest."));
        restart();
        assertEquals(Material.CHEST, chest().getType());
        assertTrue(run("join Steve", "rightclick Steve 10 64 10").contains("opens \"Death Chest\" (54)\n  0: DIRT x5\n  1: IRON_INGOT x2\n"));
        // Taking both stacks and closing the view removes the hologram. The next check expects the
        // block itself to be air.
        assertTrue(run("shift Steve 0", "shift Steve 1", "close Steve").contains("remove ArmorStand \"Death Chest de Steve\""));
        assertEquals(Material.AIR, chest().getType());
        assertTrue(run("Steve /deathchest").contains("Voce nao tem death chest ativo."));
    }

    @Test
    void anExpiredChestDropsItsItemsOnTheTimer() throws InterruptedException {
        plugin().getConfig().set("deathchest.expire-time", 1);
        run("join Steve", "give Steve DIRT 5", "tp Steve 10 64 10", "die Steve");
        Thread.sleep(1100);
        // Past expiry, the chest still stands after 399 ticks and is gone on the 400th, so the
        // removal runs on the tick timer, not at the moment of expiry.
        console.tick(399);
        assertEquals(Material.CHEST, chest().getType());
        console.tick(1);
        assertEquals(Material.AIR, chest().getType());
        // the hologram is gone and the items lie on the ground
        assertEquals(List.of("DIRT x5"), entities());
    }

    @Test
    void everyoneOpeningAChestSharesItsItemsUntilItExpires() throws InterruptedException {
        plugin().getConfig().set("deathchest.expire-time", 1);
        run("join Steve", "join Alex op", "give Steve DIRT 5", "give Steve IRON_INGOT 2", "tp Steve 10 64 10", "die Steve");
        run("rightclick Steve 10 64 10", "rightclick Alex 10 64 10", "shift Steve 0");
        // Steve has taken the dirt, so Alex's view of the same inventory shows slot 0 empty and
        // only the iron left.
        assertTrue(run("shift Alex 0", "inv Alex").contains("[Alex] inventory:\n[Alex] opens \"Death Chest\" (54)\n  1: IRON_INGOT x2\n"));
        Thread.sleep(1100);
        console.tick(400);
        String out = run("inv Steve", "inv Alex");
        // Only the unclaimed iron drops on the ground, and both players' views are closed.
        assertEquals(List.of("IRON_INGOT x2"), entities());
        assertTrue(out.contains("[Steve] inventory:\n  0: DIRT x5\n[Steve] no view") && out.contains("[Alex] inventory:\n[Alex] no view"), out);
    }
}
