// Stand-in for the Bukkit API (org.bukkit.Statistic): the statistics the profile shows.
package org.bukkit;

public enum Statistic { PLAY_ONE_MINUTE, DEATHS, PLAYER_KILLS }
