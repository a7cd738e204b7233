// Stand-in for the Bukkit API (org.bukkit.Sound): the one sound the menus play.
package org.bukkit;

public enum Sound { UI_BUTTON_CLICK }
