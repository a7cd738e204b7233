/*
 * Names each kind of menu a NeoMenuHolder can tag, for click routing.
 */
package com.melrazo.menu;

public enum MenuType {
    UTIL,
    HOMES,
    WARPS,
    BACKPACK,
    TRASH,
    SELL,
    BANK,
    PROFILE,
    SETTINGS,
    ADMIN,
    DEATH_CHEST
}
