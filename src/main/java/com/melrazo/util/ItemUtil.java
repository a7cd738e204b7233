/*
 * Static item helpers: an emptiness test for slots that may hold null or air, a rare-item check
 * driven by config, and a readable name for a material.
 */
package com.melrazo.util;

import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

public final class ItemUtil {
    private ItemUtil() {
    }

    public static boolean isEmpty(ItemStack item) {
        // Null, air and a stack amount below 1 all count as empty.
        return item == null || item.getType().isAir() || item.getAmount() < 1;
    }

    /**
     * An item counts as rare when its material is listed in general.rare-items.
     */
    public static boolean isProtectedRare(ItemStack item, FileConfiguration config) {
        // Names are matched exactly, so list entries must be upper-case material names such as
        // DIAMOND_SWORD.
        return !isEmpty(item) && config.getStringList("general.rare-items").contains(item.getType().name());
    }

    /**
     * "DIAMOND_SWORD" gives "Diamond Sword".
     */
    public static String friendlyName(Material material) {
        // Empty pieces left by a doubled underscore are kept unchanged by the map.
        return Arrays.stream(material.name().toLowerCase(Locale.ROOT).split("_"))
                .map(word -> word.isEmpty() ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1))
                .collect(Collectors.joining(" "));
    }
}
