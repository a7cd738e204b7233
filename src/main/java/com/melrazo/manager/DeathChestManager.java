/*
 * Turns a player's death drops into a chest block at or near the death spot, keeps it in memory
 * and in deathchests.yml, and removes it when it empties or expires. handleDeath creates a record
 * and indexes it in the lookup maps; handleInteract finds a record from the clicked block and
 * opens its shared inventory; handleClose copies that inventory back into the record;
 * tickExpirations and remove undo everything, dropping items on expiry. Creation, closing and
 * removal each end with save. Each record may own one floating name tag that is not persisted and
 * is respawned on load.
 */
package com.melrazo.manager;

import com.melrazo.core.MelraZoPlugin;
import com.melrazo.menu.MenuType;
import com.melrazo.menu.NeoMenuHolder;
import com.melrazo.model.DeathChestRecord;
import com.melrazo.util.LocationUtil;
import com.melrazo.util.Text;
import com.melrazo.util.TimeUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class DeathChestManager {
    private final MelraZoPlugin plugin;
    /**
     * Holds every record as YAML under a deathchests section, one subsection per record id.
     */
    private final File file;
    /**
     * Records are keyed by id in creation order, which the file keeps, so loading leaves each owner's
     * newest chest in latestByOwner; byBlock maps a block key to an id and inventories holds the one
     * inventory that everyone opening a chest shares.
     */
    private final Map<String, DeathChestRecord> records = new LinkedHashMap<>();
    private final Map<String, String> byBlock = new HashMap<>();
    private final Map<UUID, String> latestByOwner = new HashMap<>();
    /**
     * Filled per record id on first open and emptied in remove; while an entry exists, it rather
     * than the record's array is the live copy of the items.
     */
    private final Map<String, Inventory> inventories = new HashMap<>();

    public DeathChestManager(MelraZoPlugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "deathchests.yml");
        // Loading in the constructor restores chest blocks and name tags for records saved before
        // a restart.
        load();
    }

    public void load() {
        records.clear();
        byBlock.clear();
        latestByOwner.clear();
        if (!file.exists()) {
            return;
        }
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection section = yaml.getConfigurationSection("deathchests");
        if (section == null) {
            return;
        }
        for (String id : section.getKeys(false)) {
            DeathChestRecord record = DeathChestRecord.read(id, section.getConfigurationSection(id));
            // Empty records are dropped on load and disappear from the file at the next save; expired
            // ones are kept so the next expiry check drops their items as usual.
            if (record == null || record.isEmpty()) {
                continue;
            }
            records.put(id, record);
            byBlock.put(LocationUtil.blockKey(record.location()), id);
            latestByOwner.put(record.owner(), id);
            // The chest block is put back if something replaced it, so the saved location stays a
            // clickable chest.
            if (record.location().getBlock().getType() != Material.CHEST) {
                record.location().getBlock().setType(Material.CHEST);
            }
            spawnHologram(record);
        }
    }

    public void save() {
        // A fresh configuration is built each time, so removed records vanish from the file
        // instead of lingering.
        YamlConfiguration yaml = new YamlConfiguration();
        for (Map.Entry<String, DeathChestRecord> entry : records.entrySet()) {
            entry.getValue().write(yaml.createSection("deathchests." + entry.getKey()));
        }
        try {
            yaml.save(file);
        } catch (IOException exception) {
            plugin.getLogger().warning("Nao foi possivel salvar deathchests.yml: " + exception.getMessage());
        }
    }

    public void handleDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        if (!plugin.getConfig().getBoolean("deathchest.enabled", true) || !player.hasPermission("melrazo.deathchest")) {
            return;
        }
        // No chest is made for a death with nothing to drop.
        if (event.getDrops().isEmpty()) {
            return;
        }

        // If no spot is found the drops stay in the event and fall as usual.
        Location spot = findSpot(player.getLocation());
        if (spot == null) {
            Text.send(player, plugin.getConfig(), "&cNao foi possivel criar um death chest neste local.");
            return;
        }

        List<ItemStack> drops = new ArrayList<>(event.getDrops());
        // Clearing the event's drops stops the server from also scattering the same items on the
        // ground.
        event.getDrops().clear();
        spot.getBlock().setType(Material.CHEST);

        ItemStack[] contents = new ItemStack[54];
        int index = 0;
        for (ItemStack item : drops) {
            // The first 54 stacks go into the chest in drop order; any beyond that fall at the
            // chest spot.
            if (index < contents.length) {
                contents[index++] = item;
            } else {
                player.getWorld().dropItemNaturally(spot, item);
            }
        }

        // deathchest.expire-time is in seconds; the default 900 keeps the chest for 15 minutes.
        long expiresAt = System.currentTimeMillis() + (plugin.getConfig().getInt("deathchest.expire-time", 900) * 1000L);
        // The record stores the block location, so its coordinates are whole numbers and match the
        // block keys built from clicks.
        DeathChestRecord record = new DeathChestRecord(UUID.randomUUID().toString(), player.getUniqueId(), player.getName(),
                spot.getBlock().getLocation(), expiresAt, contents);
        records.put(record.id(), record);
        byBlock.put(LocationUtil.blockKey(record.location()), record.id());
        // The newest death overwrites the owner's entry, so show points at the chest created last
        // even if older ones still exist.
        latestByOwner.put(player.getUniqueId(), record.id());
        spawnHologram(record);
        save();

        Text.send(player, plugin.getConfig(), "&cVoce morreu em &f" + LocationUtil.shortBlock(player.getLocation()) + "&c.");
        Text.send(player, plugin.getConfig(), "&eSeus itens foram protegidos por &f" + TimeUtil.compactDuration(plugin.getConfig().getInt("deathchest.expire-time", 900)) + "&e.");
        Text.send(player, plugin.getConfig(), "&fUse &b/deathchest &fpara ver o local.");
    }

    public void handleInteract(PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK || event.getClickedBlock() == null) {
            return;
        }
        String id = byBlock.get(LocationUtil.blockKey(event.getClickedBlock().getLocation()));
        if (id == null) {
            return;
        }
        DeathChestRecord record = records.get(id);
        if (record == null) {
            return;
        }
        // The click is cancelled before the owner check, so the block's own chest inventory never
        // opens and a refused player sees only the message.
        event.setCancelled(true);
        Player player = event.getPlayer();
        if (plugin.getConfig().getBoolean("deathchest.protect-from-others", true)
                && !record.owner().equals(player.getUniqueId())
                && !player.hasPermission("melrazo.admin.deathchest")) {
            Text.send(player, plugin.getConfig(), "&cApenas o dono pode abrir este death chest.");
            return;
        }
        open(player, record);
    }

    public void handleClose(InventoryCloseEvent event) {
        if (!(event.getInventory().getHolder() instanceof NeoMenuHolder holder) || holder.type() != MenuType.DEATH_CHEST) {
            return;
        }
        // The holder key carries the record id set in open.
        DeathChestRecord record = records.get(holder.key());
        if (record == null) {
            return;
        }
        record.setContents(event.getInventory().getContents());
        // An emptied chest is removed without dropping anything, since all its items were taken
        // out.
        if (record.isEmpty()) {
            remove(record, false);
        } else {
            save();
        }
    }

    public void show(Player player, boolean teleport) {
        String id = latestByOwner.get(player.getUniqueId());
        DeathChestRecord record = id == null ? null : records.get(id);
        // Expired records still in memory until the next tick are treated as absent.
        if (record == null || record.isExpired()) {
            Text.send(player, plugin.getConfig(), "&cVoce nao tem death chest ativo.");
            return;
        }
        if (!teleport) {
            Text.send(player, plugin.getConfig(), "&fDeath chest em &b" + LocationUtil.shortBlock(record.location()) + " &7(" + record.location().getWorld().getName() + ")");
            Text.send(player, plugin.getConfig(), "&fExpira em &e" + TimeUtil.compactDuration((record.expiresAt() - System.currentTimeMillis()) / 1000L) + "&f.");
            return;
        }

        double cost = plugin.getConfig().getDouble("deathchest.teleport-cost", 0);
        if (cost > 0) {
            if (!plugin.economy().isAvailable()) {
                Text.send(player, plugin.getConfig(), "&cEconomia indisponivel para teleportar.");
                return;
            }
            if (!plugin.economy().withdraw(player, cost)) {
                Text.send(player, plugin.getConfig(), "&cVoce precisa de &f" + Text.money(cost) + " &cpara teleportar ao death chest.");
                return;
            }
        }
        // The target is the centre of the block above the chest, so the player lands on top of it;
        // any charge is taken before the request.
        plugin.teleports().request(player, record.location().clone().add(0.5, 1, 0.5), 0, false, "death chest");
    }

    public void tickExpirations() {
        // Iterating over a copy lets remove change records during the loop.
        Iterator<DeathChestRecord> iterator = new ArrayList<>(records.values()).iterator();
        while (iterator.hasNext()) {
            DeathChestRecord record = iterator.next();
            if (record.isExpired()) {
                remove(record, true);
            }
        }
    }

    public int activeCount() {
        return records.size();
    }

    public void removeHolograms() {
        for (DeathChestRecord record : records.values()) {
            removeHologram(record);
        }
    }

    private void open(Player player, DeathChestRecord record) {
        // Everyone who opens the same chest gets the same Inventory object, so two viewers see
        // each other's changes instead of each getting the items.
        Inventory inventory = inventories.get(record.id());
        if (inventory == null) {
            inventory = Bukkit.createInventory(new NeoMenuHolder(MenuType.DEATH_CHEST, record.owner(), record.id()), 54,
                    Text.color("&8Death Chest"));
            inventory.setContents(record.contents());
            inventories.put(record.id(), inventory);
        }
        player.openInventory(inventory);
    }

    private void remove(DeathChestRecord record, boolean dropContents) {
        records.remove(record.id());
        byBlock.remove(LocationUtil.blockKey(record.location()));
        // The owner's entry is cleared only when it names this record, so removing an older chest
        // keeps a newer one reachable through show.
        if (record.id().equals(latestByOwner.get(record.owner()))) {
            latestByOwner.remove(record.owner());
        }
        Inventory inventory = inventories.remove(record.id());
        if (dropContents) {
            if (inventory != null) {
                // Whoever still has the chest open is closed out of it, and what it holds then is
                // what drops.
                for (HumanEntity viewer : new ArrayList<>(inventory.getViewers())) {
                    viewer.closeInventory();
                }
                record.setContents(inventory.getContents());
            }
            World world = record.location().getWorld();
            // Each non-empty stack drops at the centre of the chest block.
            for (ItemStack item : record.contents()) {
                if (item != null && !item.getType().isAir()) {
                    world.dropItemNaturally(record.location().clone().add(0.5, 0.5, 0.5), item);
                }
            }
        }
        // The block is cleared only if it is still a chest, so a different block placed there
        // since is left alone.
        if (record.location().getBlock().getType() == Material.CHEST) {
            record.location().getBlock().setType(Material.AIR);
        }
        removeHologram(record);
        save();
    }

    private Location findSpot(Location deathLocation) {
        World world = deathLocation.getWorld();
        int baseX = deathLocation.getBlockX();
        // The start height is clamped into the world's build range.
        int baseY = Math.max(world.getMinHeight(), Math.min(world.getMaxHeight() - 1, deathLocation.getBlockY()));
        int baseZ = deathLocation.getBlockZ();

        // Tries the death layer, then up to two layers above, and within each layer squares of
        // growing radius up to 2; the first air or passable block wins. For radius 1 the nine
        // blocks from (-1,-1) to (1,1) around the base are checked.
        for (int y = 0; y <= 2; y++) {
            for (int radius = 0; radius <= 2; radius++) {
                for (int x = -radius; x <= radius; x++) {
                    for (int z = -radius; z <= radius; z++) {
                        Block block = world.getBlockAt(baseX + x, baseY + y, baseZ + z);
                        if (block.getType().isAir() || block.isPassable()) {
                            return block.getLocation();
                        }
                    }
                }
            }
        }
        return null;
    }

    private void spawnHologram(DeathChestRecord record) {
        if (!plugin.getConfig().getBoolean("deathchest.show-hologram", true)) {
            return;
        }
        // Removing the previous tag first keeps a single tracked tag per record.
        removeHologram(record);
        // The tag is an invisible, small marker armor stand without gravity, centred over the
        // chest and 1.15 blocks above it; being non-persistent it is not saved with the world,
        // which is why load spawns it again.
        ArmorStand stand = record.location().getWorld().spawn(record.location().clone().add(0.5, 1.15, 0.5), ArmorStand.class, entity -> {
            entity.setVisible(false);
            entity.setGravity(false);
            entity.setMarker(true);
            entity.setSmall(true);
            entity.setPersistent(false);
            entity.setCustomName(Text.color("&cDeath Chest de " + record.ownerName()));
            entity.setCustomNameVisible(true);
        });
        record.setHologramId(stand.getUniqueId());
    }

    private void removeHologram(DeathChestRecord record) {
        UUID hologramId = record.hologramId();
        if (hologramId == null) {
            return;
        }
        // Bukkit.getEntity returns null when no such entity is found; either way the stored id is
        // cleared.
        Entity entity = Bukkit.getEntity(hologramId);
        if (entity != null) {
            entity.remove();
        }
        record.setHologramId(null);
    }
}
