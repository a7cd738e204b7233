/*
 * Runs a teleport either at once or after a warmup scheduled in server ticks, tracking the
 * scheduled task per player UUID. handleMove, which gets the player move events, cancels a pending
 * teleport that asked to be cancelled on movement. cancel drops the pending entry and stops its
 * task.
 */
package com.melrazo.manager;

import com.melrazo.core.MelraZoPlugin;
import com.melrazo.util.Text;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.scheduler.BukkitTask;

/**
 * Teleports with an optional warmup; each player has at most one pending teleport and a new
 * request replaces it.
 */
public class TeleportManager {
    private final MelraZoPlugin plugin;
    private final Map<UUID, Pending> pending = new HashMap<>();

    public TeleportManager(MelraZoPlugin plugin) {
        this.plugin = plugin;
    }

    public void request(Player player, Location destination, int warmupSeconds, boolean cancelOnMove, String label) {
        // The earlier request is cancelled first, so its task cannot fire after the new one is set
        // up.
        cancel(player);
        Runnable teleport = () -> {
            player.teleport(destination);
            Text.send(player, plugin.getConfig(), "&aTeleportado para &f" + label + "&a.");
        };
        // A warmup of zero or less teleports at once and stores nothing, so nothing is left to
        // cancel.
        if (warmupSeconds <= 0) {
            teleport.run();
            return;
        }
        BukkitTask task = plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            // The task removes its own entry before teleporting, so a later move no longer finds a
            // pending teleport.
            pending.remove(player.getUniqueId());
            teleport.run();
        }, warmupSeconds * 20L);
        pending.put(player.getUniqueId(), new Pending(task, cancelOnMove));
        Text.send(player, plugin.getConfig(), "&eTeleportando para &f" + label + " &eem &f" + warmupSeconds + "s"
                + (cancelOnMove ? "&e. Nao se mova." : "&e."));
    }

    /**
     * Only a change of block cancels, so turning the head or small steps inside a block do not.
     */
    public void handleMove(PlayerMoveEvent event) {
        Pending current = pending.get(event.getPlayer().getUniqueId());
        Location to = event.getTo();
        if (current == null || !current.cancelOnMove() || to == null) return;
        Location from = event.getFrom();
        // Positions are compared by block coordinates, so moving from x 10.2 to 10.8 keeps the
        // teleport, and crossing to 11.0 cancels it.
        if (from.getBlockX() == to.getBlockX() && from.getBlockY() == to.getBlockY() && from.getBlockZ() == to.getBlockZ()) return;
        cancel(event.getPlayer());
        Text.send(event.getPlayer(), plugin.getConfig(), "&cTeleporte cancelado porque voce se moveu.");
    }

    public void cancel(Player player) {
        Pending current = pending.remove(player.getUniqueId());
        if (current != null) current.task().cancel();
    }

    private record Pending(BukkitTask task, boolean cancelOnMove) {
    }
}
