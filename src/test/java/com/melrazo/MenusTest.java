/*
 * Drives the plug-in's menus through console clicks: the /util shortcut grid and its reordering,
 * slot locking in menus, profile text and settings switches kept across a restart, reloading
 * config.yml by console or op, and the op-only admin summary.
 */
package com.melrazo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.junit.jupiter.api.Test;

class MenusTest extends ServerTest {
    @Test
    void utilShortcutsOpenTheirMenusAndMove() {
        run("join Steve");
        // Default slots of the nine shortcuts, index-matched to the text each click must print;
        // slot 16 answers with /tpa usage instead of a menu.
        int[] slots = {10, 11, 12, 13, 14, 15, 16, 22, 24};
        String[] opened = {"\"Homes\"", "\"Warps\"", "\"Venda Rapida\"", "\"Lixeira Segura\"", "\"Mochila\"", "\"Banco\"", "/tpa <jogador> para enviar",
                "\"Perfil\"", "\"Configuracoes\""};
        for (int i = 0; i < 9; i++) {
            assertTrue(run("Steve /util").contains("  " + slots[i] + ": "), opened[i]);
            assertTrue(run("click Steve " + slots[i]).contains(opened[i]), opened[i]);
        }
        // Putting warps at position 1 swaps it with homes, so position 1 is slot 10.
        String out = run("Steve /util menu warps 1", "Steve /util");
        assertTrue(out.contains("10: ENDER_PEARL x1 \"Warps\"") && out.contains("11: RED_BED x1 \"Homes\""));
        assertTrue(run("Steve /util menu reset", "Steve /util").contains("10: RED_BED x1 \"Homes\""));
        assertTrue(run("Steve /util menu foo 1").contains("Atalho invalido: foo."));
        assertTrue(run("Steve /util menu warps x").contains("Use uma posicao de 1 a 9."));
        assertTrue(run("Steve /util").contains("10: RED_BED"));
        assertTrue(run("Steve /util config").contains("opens \"Configuracoes\""));
    }

    @Test
    void menuSlotsAreLockedWhileTheOwnInventoryIsFree() {
        run("join Steve", "give Steve DIRT 5", "Steve /homes");
        // Shift-clicking the sign in slot 49 and dragging between menu slots 0 and 1 must leave
        // the menu and the player's DIRT unchanged.
        String out = run("shift Steve 49", "drag Steve 0 1", "inv Steve");
        assertTrue(out.contains("inventory:\n  0: DIRT x5\n[Steve] opens \"Homes\" (54)\n  49: OAK_SIGN"), out);
        // Raw slot 81 lies past the 54 menu slots, in Steve's own inventory, where clicks stay
        // allowed.
        InventoryClickEvent click = new InventoryClickEvent(console.getPlayerExact("Steve").getOpenInventory(), 81);
        console.getPluginManager().callEvent(click);
        assertFalse(click.isCancelled());
    }

    @Test
    void profileAndSettingsSwitchesKeptAfterRestart() {
        run("join Steve");
        assertTrue(run("Steve /profile").contains("\"Perfil de Steve\" | Tempo jogado: agora | Saldo: $0 | Banco: $0 | Homes: 0/3 | Mortes: 0 | Kills: 0 "
                + "| Rank: Default | Itens vendidos: 0 | Entrada: "));
        List<String> flipped = new ArrayList<>();
        // Each line with a dye is a switch; after clicking its slot, the expected line is the old
        // one with ON and OFF swapped.
        for (String line : run("Steve /settings").split("\n")) {
            if (!line.contains("_DYE")) continue;
            run("click Steve " + line.trim().split(":")[0]);
            flipped.add(line.contains("[ON]") ? line.replace("LIME_DYE x1 \"[ON]", "GRAY_DYE x1 \"[OFF]") : line.replace("GRAY_DYE x1 \"[OFF]", "LIME_DYE x1 \"[ON]"));
        }
        // Eight switches must flip, and each flipped state must survive the restart.
        assertEquals(8, flipped.size());
        restart();
        String out = run("join Steve", "Steve /settings");
        for (String line : flipped) assertTrue(out.contains(line), line);
    }

    @Test
    void reloadRereadsTheConfigForConsoleAndAdmins() throws Exception {
        run("join Steve", "join Alex op");
        // Changes default-limit in config.yml on disk only, so the live value moves only after a
        // reload.
        limit("3", "7");
        String out = run("console util reload", "Steve /homes");
        assertTrue(out.contains("[console] MelraZo") && out.contains("MelraZo+ recarregado.") && out.contains("Homes: 0/7"), out);
        limit("7", "5");
        // Steve lacks rights, so the 5 now on disk stays unseen until op Alex reloads.
        assertTrue(run("Steve /util reload", "Steve /homes").contains("Voce nao tem permissao."));
        assertTrue(run("Steve /homes").contains("Homes: 0/7"));
        assertTrue(run("Alex /util reload", "Steve /homes").contains("Homes: 0/5"));
    }

    /**
     * The old value must match along with its newline; otherwise the file is written back
     * unchanged.
     */
    private void limit(String from, String to) throws Exception {
        Path config = dir.toPath().resolve("plugins/MelraZo/config.yml");
        Files.writeString(config, Files.readString(config).replace("default-limit: " + from + "\n", "default-limit: " + to + "\n"));
    }

    @Test
    void adminMenuForOpsOnly() {
        // Steve's death with DIRT leaves one active death chest, and Alex adds one warp.
        run("join Steve", "give Steve DIRT", "die Steve", "join Alex op", "Alex /setwarp spawn");
        String out = run("Alex /utiladmin");
        assertTrue(out.contains("\"Death Chests\" | Ativos: 1") && out.contains("\"Warps\" | Total: 1") && out.contains("Jogadores online: 2"), out);
        out = run("click Alex 10");
        assertTrue(out.contains("MelraZo+ recarregado.") && out.contains("Ativos: 1") && out.contains("Total: 1"), out);
        assertTrue(run("Steve /utiladmin").contains("Voce nao tem permissao."));
    }
}
