/*
 * Handles player lifecycle and combat events. On join it loads data and applies daily bank
 * interest if an economy is available; on quit it cancels pending teleports and TPA requests,
 * saves data and clears drop state. Damage tags both the victim and the attacker, and projectile
 * shooters count as attackers. Dropping a rare item needs a second press, and each player's
 * pending confirmation is kept in dropConfirmations.
 */
package com.melrazo.listener;

import com.melrazo.core.MelraZoPlugin;
import com.melrazo.data.PlayerData;
import com.melrazo.util.ItemUtil;
import com.melrazo.util.Text;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerListener implements Listener {
    private final MelraZoPlugin plugin;
    /**
     * Holds one pending confirmation per player, and a new rare drop replaces the older one.
     */
    private final Map<UUID, DropConfirmation> dropConfirmations = new HashMap<>();

    public PlayerListener(MelraZoPlugin plugin) { this.plugin = plugin; }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // Loads the record on join, so later handlers find it in the cache.
        PlayerData data = plugin.data().get(event.getPlayer());
        if (plugin.economy().isAvailable()) plugin.bank().applyDailyInterest(event.getPlayer(), data);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        plugin.teleports().cancel(event.getPlayer());
        plugin.tpa().cancel(event.getPlayer(), false);
        plugin.data().save(event.getPlayer());
        dropConfirmations.remove(event.getPlayer().getUniqueId());
    }

    @EventHandler public void onMove(PlayerMoveEvent event) { plugin.teleports().handleMove(event); }

    @EventHandler
    public void onDamage(EntityDamageByEntityEvent event) {
        Player victim = event.getEntity() instanceof Player player ? player : null;
        Player damager = attacker(event.getDamager());
        // When neither side is a player, for example a mob hitting a mob, nothing is tagged.
        if (victim == null && damager == null) return;
        int seconds = plugin.getConfig().getInt("general.combat-tag-seconds", 15);
        if (victim != null) plugin.combat().tag(victim, seconds);
        if (damager != null) plugin.combat().tag(damager, seconds);
    }

    @EventHandler public void onDeath(PlayerDeathEvent event) { plugin.deathChests().handleDeath(event); }
    @EventHandler public void onInteract(PlayerInteractEvent event) { plugin.deathChests().handleInteract(event); }

    @EventHandler
    public void onDrop(PlayerDropItemEvent event) {
        Player player = event.getPlayer();
        PlayerData data = plugin.data().get(player);
        if (!data.setting("rare-drop-protection", true)) return;
        ItemStack item = event.getItemDrop().getItemStack();
        // Ordinary items, and drops by players with the protection turned off, go through without
        // touching any pending confirmation.
        if (!ItemUtil.isProtectedRare(item, plugin.getConfig())) return;
        String key = itemKey(item);
        DropConfirmation confirmation = dropConfirmations.get(player.getUniqueId());
        long now = System.currentTimeMillis();
        // A second press for the same key before expiry uses up the confirmation and lets the drop
        // go through; a different item or an expired window starts a new one.
        if (confirmation != null && confirmation.key().equals(key) && confirmation.expiresAt() > now) { dropConfirmations.remove(player.getUniqueId()); return; }
        int seconds = plugin.getConfig().getInt("general.rare-drop-confirm-seconds", 3);
        // For example, with seconds=3 and now=10000, expiresAt is 13000, so a press at 12999
        // confirms and a press at 13000 does not.
        dropConfirmations.put(player.getUniqueId(), new DropConfirmation(key, now + seconds * 1000L));
        event.setCancelled(true);
        Text.send(player, plugin.getConfig(), "&eEste item parece valioso. Pressione Q novamente em ate &f" + seconds + "s &epara confirmar.");
    }

    private Player attacker(Entity damager) {
        if (damager instanceof Player player) return player;
        if (damager instanceof Projectile projectile && projectile.getShooter() instanceof Player player) return player;
        return null;
    }

    /**
     * The key combines the material with the meta hash, so items of the same type with equal meta
     * share a key, and items without meta use 0; the stack amount is not part of the key.
     */
    private String itemKey(ItemStack item) { return item.getType().name() + ':' + (item.hasItemMeta() ? item.getItemMeta().hashCode() : 0); }
    /**
     * expiresAt is wall-clock milliseconds from System.currentTimeMillis.
     */
    private record DropConfirmation(String key, long expiresAt) {}
}
