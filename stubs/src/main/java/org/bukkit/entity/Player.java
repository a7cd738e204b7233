// Stand-in for the Bukkit API (org.bukkit.entity.Player): a player of the stand-in server, with its offline-mode id.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.*;
import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.projectiles.ProjectileSource;

public class Player extends HumanEntity implements OfflinePlayer, CommandSender, ProjectileSource {
    public boolean op, online;
    public long firstPlayed;
    public Block target;
    public final Map<String, Boolean> grants = new HashMap<>();
    public final Map<Statistic, Integer> stats = new EnumMap<>(Statistic.class);

    public Player(String name, Location spawn) {
        super(name);
        id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        loc = spawn.clone();
    }

    public void sendMessage(String message) { Bukkit.getServer().print("[" + getName() + "] " + ChatColor.stripColor(message)); }

    public boolean hasPermission(String node) {
        Boolean granted = grants.get(node);
        if (granted != null) return granted;
        String def = Bukkit.getServer().getPluginManager().defaults.get(node);
        // A default other than "true" or "op" denies everyone here, whereas Bukkit's "not op"
        // default grants non-operators.
        return def == null ? op : def.equals("true") || op && def.equals("op");
    }

    public boolean isOp() { return op; }
    public boolean isOnline() { return online; }
    public void playSound(Location at, Sound sound, float volume, float pitch) {}
    public int getStatistic(Statistic s) { return stats.getOrDefault(s, 0); }
    public long getFirstPlayed() { return firstPlayed; }

    public Block getTargetBlockExact(int maxDistance) {
        // Gives the preset target if it is in range, whereas Bukkit traces a ray from the eyes.
        return target == null || target.getLocation().add(0.5, 0.5, 0.5).distance(loc) > maxDistance ? null : target;
    }

    @Override public boolean teleport(Location to) {
        Bukkit.getServer().print("[" + getName() + "] teleported to " + to.getWorld().getName() + " " + to.getX() + ", " + to.getY() + ", " + to.getZ());
        return super.teleport(to);
    }
}
