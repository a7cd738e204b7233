// Stand-in for the Bukkit API (org.bukkit.event.Event): something listeners hear about.
package org.bukkit.event;

public abstract class Event {}
