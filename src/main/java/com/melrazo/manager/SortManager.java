/*
 * Sorts a player's storage slots, or the container the player is looking at, by merging similar
 * stacks and ordering them by material name. Every path goes through sorted, which builds new
 * contents and writes them back. The player path copies only a slice of slots, so the hotbar can
 * be kept as it is.
 */
package com.melrazo.manager;

import com.melrazo.core.MelraZoPlugin;
import com.melrazo.util.ItemUtil;
import com.melrazo.util.Text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.Container;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class SortManager {
    private final MelraZoPlugin plugin;

    public SortManager(MelraZoPlugin plugin) {
        this.plugin = plugin;
    }

    public void sortInventory(Inventory inventory) {
        inventory.setContents(sorted(inventory.getContents()));
    }

    /**
     * Sorts the 36 storage slots; while ignore-hotbar is on, the hotbar slots 0-8 stay as they
     * are.
     */
    public void sortPlayer(Player player) {
        Inventory inventory = player.getInventory();
        // With the setting on, which is the default, 27 slots (9-35) are copied, sorted and
        // written back. With it off, all 36 are.
        int first = plugin.data().get(player).setting("ignore-hotbar", true) ? 9 : 0;
        ItemStack[] slots = new ItemStack[36 - first];
        for (int i = first; i < 36; i++) slots[i - first] = inventory.getItem(i);
        ItemStack[] result = sorted(slots);
        for (int i = first; i < 36; i++) inventory.setItem(i, result[i - first]);
        Text.send(player, plugin.getConfig(), "&aInventario organizado.");
    }

    public void sortTargetChest(Player player) {
        // The target block is looked for at most 5 blocks away. Any block whose state is a
        // Container counts, not only chests.
        Block block = player.getTargetBlockExact(5);
        if (block == null || !(block.getState() instanceof Container container)) {
            Text.send(player, plugin.getConfig(), "&cOlhe para um bau a ate 5 blocos.");
            return;
        }
        sortInventory(container.getInventory());
        Text.send(player, plugin.getConfig(), "&aBau organizado.");
    }

    /**
     * Merges similar stacks up to their maximum size and orders them by material name; the
     * returned array has the same length, empty slots last.
     */
    private ItemStack[] sorted(ItemStack[] contents) {
        List<ItemStack> stacks = new ArrayList<>();
        for (ItemStack item : contents) {
            if (ItemUtil.isEmpty(item)) continue;
            int left = item.getAmount();
            for (ItemStack stack : stacks) {
                if (left == 0) break;
                if (!stack.isSimilar(item)) continue;
                // Example: a stack of 60 with a maximum of 64 takes 4 from an item of 10, leaving
                // 6 to merge further. A full stack gives 0 and is passed over.
                int moved = Math.min(left, stack.getMaxStackSize() - stack.getAmount());
                if (moved <= 0) continue;
                stack.setAmount(stack.getAmount() + moved);
                left -= moved;
            }
            if (left > 0) {
                // Only clones go into the list, so merging changes those copies and never the
                // input items. The clone keeps the meta, so later isSimilar checks match.
                ItemStack rest = item.clone();
                rest.setAmount(left);
                stacks.add(rest);
            }
        }
        // List.sort is stable, so stacks of the same material keep the order they were first seen
        // in.
        stacks.sort(Comparator.comparing(item -> item.getType().name()));
        // Merging never adds stacks, so the list fits the array. copyOf pads the rest with null,
        // which leaves the empty slots at the end.
        return Arrays.copyOf(stacks.toArray(ItemStack[]::new), contents.length);
    }
}
