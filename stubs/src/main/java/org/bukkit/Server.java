// Stand-in for the Bukkit API (org.bukkit.Server): what Bukkit and the plug-in ask of the server; print is the stand-in's output.
package org.bukkit;

import java.util.*;
import org.bukkit.entity.*;
import org.bukkit.plugin.*;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();
    BukkitScheduler getScheduler();
    ServicesManager getServicesManager();
    Player getPlayerExact(String name);
    Player getPlayer(UUID id);
    Collection<? extends Player> getOnlinePlayers();
    Entity getEntity(UUID id);
    World getWorld(String name);
    void print(String line);
}
