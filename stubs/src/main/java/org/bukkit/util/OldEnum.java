// Stand-in for the Bukkit API (org.bukkit.util.OldEnum): enum-like constants with a name.
package org.bukkit.util;

public interface OldEnum<T extends OldEnum<T>> {
    String name();
}
