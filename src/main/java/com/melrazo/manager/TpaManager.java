/*
 * Handles teleport requests between players. request stores one entry under the target with an
 * expiry time. accept and deny pull that entry back out through take. accept then moves the sender
 * to where the target stands, through the teleport manager, using tpa.teleport-delay and
 * cancel-on-move. The target's "tpa" setting, which is on by default and flipped by toggle,
 * decides whether requests are allowed at all. Expiry is checked only when a request is answered,
 * so an old entry stays in the map until it is answered, cancelled or replaced.
 */
package com.melrazo.manager;

import com.melrazo.core.MelraZoPlugin;
import com.melrazo.data.PlayerData;
import com.melrazo.util.Text;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Pending requests keyed by the target, so each player has at most one request to answer and a
 * newer request replaces the older one.
 */
public class TpaManager {
    private final MelraZoPlugin plugin;
    private final Map<UUID, Request> requests = new HashMap<>();

    public TpaManager(MelraZoPlugin plugin) {
        this.plugin = plugin;
    }

    public void request(Player from, Player to) {
        // Players are compared by UUID.
        if (from.getUniqueId().equals(to.getUniqueId())) {
            Text.send(from, plugin.getConfig(), "&cVoce nao pode enviar TPA para si mesmo.");
            return;
        }
        if (!plugin.data().get(to).setting("tpa", true)) {
            Text.send(from, plugin.getConfig(), "&f" + to.getName() + " &cnao aceita pedidos de TPA.");
            return;
        }
        int seconds = plugin.getConfig().getInt("tpa.expire-seconds", 60);
        // Example: with 60 seconds the entry expires at now plus 60000 ms. The key is the target,
        // so one sender can have open requests to several targets.
        requests.put(to.getUniqueId(), new Request(from.getUniqueId(), System.currentTimeMillis() + seconds * 1000L));
        Text.send(from, plugin.getConfig(), "&aPedido de TPA enviado para &f" + to.getName() + "&a.");
        Text.send(to, plugin.getConfig(), "&f" + from.getName() + " &equer teleportar ate voce. Use &a/tpaccept &eou &c/tpdeny &eem ate &f" + seconds + "s&e.");
    }

    public void accept(Player player) {
        Player from = take(player);
        if (from == null) return;
        Text.send(player, plugin.getConfig(), "&aPedido de &f" + from.getName() + " &aaceito.");
        Text.send(from, plugin.getConfig(), "&f" + player.getName() + " &aaceitou seu pedido de TPA.");
        // The destination is read at accept time. Where the target moves during the warmup does
        // not change it.
        plugin.teleports().request(from, player.getLocation(), plugin.getConfig().getInt("tpa.teleport-delay", 3), true, player.getName());
    }

    public void deny(Player player) {
        Player from = take(player);
        if (from == null) return;
        Text.send(player, plugin.getConfig(), "&cPedido de &f" + from.getName() + " &crecusado.");
        Text.send(from, plugin.getConfig(), "&f" + player.getName() + " &crecusou seu pedido de TPA.");
    }

    /**
     * Drops the requests sent by and to the player; with notify, the player is told whether one
     * was cancelled.
     */
    public void cancel(Player player, boolean notify) {
        // removeIf on the values view removes the matching entries from the map. Every request
        // this player sent is dropped, not only the first.
        boolean sent = requests.values().removeIf(request -> request.from().equals(player.getUniqueId()));
        boolean received = requests.remove(player.getUniqueId()) != null;
        if (!notify) return;
        if (sent || received) Text.send(player, plugin.getConfig(), "&aPedido de TPA cancelado.");
        else Text.send(player, plugin.getConfig(), "&cVoce nao tem pedidos de TPA pendentes.");
    }

    public void toggle(Player player) {
        PlayerData data = plugin.data().get(player);
        // The setting defaults to true, so the first toggle turns requests off.
        boolean enabled = !data.setting("tpa", true);
        data.setSetting("tpa", enabled);
        plugin.data().save(data);
        Text.send(player, plugin.getConfig(), enabled ? "&aPedidos de TPA ativados." : "&cPedidos de TPA desativados.");
    }

    /**
     * Removes the player's pending request and returns its sender, or null with a message when
     * there is none, it expired or the sender went offline.
     */
    private Player take(Player player) {
        // The entry is removed before the expiry check, so an expired request is discarded as
        // well.
        Request request = requests.remove(player.getUniqueId());
        // The check uses a strict less-than, so a request answered exactly at expiresAt still
        // counts.
        if (request == null || request.expiresAt() < System.currentTimeMillis()) {
            Text.send(player, plugin.getConfig(), "&cVoce nao tem pedidos de TPA pendentes.");
            return null;
        }
        Player from = Bukkit.getPlayer(request.from());
        // When the sender is offline, null is returned after the message, and callers stop there.
        if (from == null) {
            Text.send(player, plugin.getConfig(), "&cO jogador nao esta mais online.");
        }
        return from;
    }

    private record Request(UUID from, long expiresAt) {
    }
}
