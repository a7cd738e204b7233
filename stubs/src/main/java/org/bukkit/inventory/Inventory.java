// Stand-in for the Bukkit API (org.bukkit.inventory.Inventory): slots holding item stacks; title is for the stand-in server.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.meta.ItemMeta;

public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    /**
     * Bukkit's Inventory has no title; here it names the inventory in the printed log.
     */
    public final String title;
    private final List<HumanEntity> viewers = new ArrayList<>();

    public Inventory(InventoryHolder holder, int size, String title) { this.holder = holder; items = new ItemStack[size]; this.title = title; }
    public InventoryHolder getHolder() { return holder; }
    public int getSize() { return items.length; }
    public List<HumanEntity> getViewers() { return viewers; }

    public ItemStack getItem(int slot) {
        if (items[slot] != null && items[slot].getAmount() < 1) items[slot] = null;
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) { items[slot] = item == null || item.getType().isAir() || item.getAmount() < 1 ? null : item.clone(); }

    public ItemStack[] getContents() {
        ItemStack[] copy = new ItemStack[items.length];
        for (int i = 0; i < copy.length; i++) copy[i] = getItem(i);
        return copy;
    }

    public void setContents(ItemStack[] contents) { for (int i = 0; i < items.length; i++) setItem(i, i < contents.length ? contents[i] : null); }

    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int a = 0; a < add.length; a++) {
            ItemStack s = add[a];
            if (s == null || s.getType().isAir()) continue;
            int n = s.getAmount(), max = s.getMaxStackSize();
            for (int i = 0; i < items.length && n > 0; i++) {
                ItemStack here = getItem(i);
                int k = here != null && here.isSimilar(s) ? Math.min(n, max - here.getAmount()) : 0;
                if (k > 0) { here.setAmount(here.getAmount() + k); n -= k; }
            }
            for (int i = 0; i < items.length && n > 0; i++)
                if (getItem(i) == null) { items[i] = s.clone(); items[i].setAmount(Math.min(n, max)); n -= items[i].getAmount(); }
            if (n > 0) { ItemStack rest = s.clone(); rest.setAmount(n); left.put(a, rest); }
        }
        return left;
    }

    /**
     * This log listing has no Bukkit counterpart; it skips empty slots and items whose name is
     * blank once colour codes are removed.
     */
    public void print() {
        for (int i = 0; i < items.length; i++) {
            ItemStack s = getItem(i);
            if (s == null) continue;
            ItemMeta m = s.getItemMeta();
            if (m.hasDisplayName() && ChatColor.stripColor(m.getDisplayName()).isBlank()) continue;
            StringBuilder b = new StringBuilder("  " + i + ": " + s.getType() + " x" + s.getAmount());
            if (m.hasDisplayName()) b.append(" \"").append(ChatColor.stripColor(m.getDisplayName())).append('"');
            if (m.hasLore()) for (String line : m.getLore()) b.append(" | ").append(ChatColor.stripColor(line));
            Bukkit.getServer().print(b.toString());
        }
    }
}
