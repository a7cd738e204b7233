// Stand-in for the Bukkit API (org.bukkit.inventory.meta.ItemMeta): a display name and lore lines.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Models only a display name and lore; Bukkit's enchantments, flags and other meta properties are
 * absent.
 */
public class ItemMeta {
    private String name;
    private List<String> lore;

    public boolean hasDisplayName() { return name != null; }
    public String getDisplayName() { return name; }
    public void setDisplayName(String name) { this.name = name; }
    public boolean hasLore() { return lore != null; }
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    public void setLore(List<String> lines) { lore = lines == null || lines.isEmpty() ? null : new ArrayList<>(lines); }

    public ItemMeta clone() {
        ItemMeta m = new ItemMeta();
        m.name = name;
        m.lore = lore;
        return m;
    }

    @Override public boolean equals(Object o) { return o instanceof ItemMeta m && Objects.equals(name, m.name) && Objects.equals(lore, m.lore); }
    @Override public int hashCode() { return Objects.hash(name, lore); }
}
