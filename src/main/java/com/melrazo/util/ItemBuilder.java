/*
 * Builds an ItemStack by editing its ItemMeta and applying it in build. name and lore return the
 * builder, so calls can be chained.
 */
package com.melrazo.util;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds menu items; the name and every lore line are coloured with Text.color.
 */
public class ItemBuilder {
    private final ItemStack item;
    private final ItemMeta meta;

    public ItemBuilder(Material material) {
        this.item = new ItemStack(material);
        this.meta = item.getItemMeta();
    }

    public ItemBuilder name(String name) {
        meta.setDisplayName(Text.color(name));
        return this;
    }

    public ItemBuilder lore(String... lines) {
        meta.setLore(Arrays.stream(lines).map(Text::color).toList());
        return this;
    }

    public ItemStack build() {
        // Meta changes reach the item only here, so any name or lore set after build shows up only
        // when build is called again.
        item.setItemMeta(meta);
        return item;
    }
}
