/*
 * Provides static chat helpers. color turns &-codes into color codes and treats null as empty,
 * strip removes them after translation, send prepends the configured general.prefix, and money
 * formats amounts with digit grouping.
 */
package com.melrazo.util;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public final class Text {
    private Text() {
    }

    public static String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text == null ? "" : text);
    }

    public static String strip(String text) {
        return ChatColor.stripColor(color(text));
    }

    public static void send(CommandSender sender, FileConfiguration config, String message) {
        String prefix = config.getString("general.prefix", "&bMelraZo &8\u00bb");
        sender.sendMessage(color(prefix + " &f" + message));
    }

    public static String money(double value) {
        // Whole values drop their decimals. In an English locale, 1500.0 gives $1,500 and 1500.5
        // gives $1,500.50.
        if (value == Math.rint(value)) {
            return "$" + String.format("%,.0f", value);
        }
        return "$" + String.format("%,.2f", value);
    }
}
