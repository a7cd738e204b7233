// Stand-in for the Bukkit API (org.bukkit.ChatColor): colour codes, translated and stripped.
package org.bukkit;

/**
 * Converts marker-led code letters to § codes, or strips them.
 */
public final class ChatColor {
    private ChatColor() {}

    public static String translateAlternateColorCodes(char code, String text) {
        char[] c = text.toCharArray();
        for (int i = 0; i < c.length - 1; i++) {
            char n = Character.toLowerCase(c[i + 1]);
            if (c[i] == code && "0123456789abcdefklmnor".indexOf(n) >= 0) { c[i] = '\u00a7'; c[i + 1] = n; }
        }
        return new String(c);
    }

    public static String stripColor(String text) { return text == null ? null : text.replaceAll("(?i)\u00a7[0-9a-fk-orx]", ""); }
}
