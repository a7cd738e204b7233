/*
 * Builds each menu as a chest inventory tagged with a NeoMenuHolder that records its MenuType and
 * the player's UUID, fills it with items, pads the rest with glass panes, opens it and plays a
 * click sound. handleClick later uses that tag to cancel the click and route it. Homes and warps
 * are resolved by the clicked item's stripped display name, and the other menus by slot number.
 * Per-player state such as the shortcut order, settings, homes and bank balance is read from
 * plugin.data() each time, and the bank and settings handlers reopen their menu after acting so it
 * shows the new state.
 */
package com.melrazo.menu;

import com.melrazo.core.MelraZoPlugin;
import com.melrazo.data.PlayerData;
import com.melrazo.model.HomeData;
import com.melrazo.model.WarpData;
import com.melrazo.util.ItemBuilder;
import com.melrazo.util.ItemUtil;
import com.melrazo.util.LocationUtil;
import com.melrazo.util.Text;
import com.melrazo.util.TimeUtil;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Builds every MelraZo chest menu and routes clicks back by slot number, so the slot constants
 * used when building a menu must match the ones tested in its click handler.
 */
public class MenuManager {
    /**
     * Maps position i of the player's menu order to a chest slot. openUtil places entry i at
     * UTIL_SLOTS[i] and handleUtil looks it up the other way, so only the first nine order entries
     * are ever shown or clickable; for example, the third entry appears at slot 12.
     */
    private static final int[] UTIL_SLOTS = {10, 11, 12, 13, 14, 15, 16, 22, 24};
    private final MelraZoPlugin plugin;

    public MenuManager(MelraZoPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Places shortcuts until either UTIL_SLOTS or the saved order runs out, then puts the settings
     * button at slot 40, which is outside UTIL_SLOTS so the two never collide; fill pads
     * everything left.
     */
    public void openUtil(Player player) {
        Inventory inv = Bukkit.createInventory(new NeoMenuHolder(MenuType.UTIL, player.getUniqueId(), ""), 45, Text.color("&8MelraZo+"));
        PlayerData data = plugin.data().get(player);
        for (int i = 0; i < UTIL_SLOTS.length && i < data.menuOrder().size(); i++) {
            inv.setItem(UTIL_SLOTS[i], shortcutItem(data.menuOrder().get(i)));
        }
        inv.setItem(40, new ItemBuilder(Material.COMPARATOR).name("&bConfiguracoes").lore("&7Ajustes pessoais do plugin.").build());
        fill(inv);
        player.openInventory(inv);
        clickSound(player);
    }

    /**
     * Homes fill slots 0 to 44 in the iteration order of the player's home map, and any beyond the
     * 45th are dropped. A click teleports by the stripped item name, so the bed's name must stay
     * the colour code plus the home name.
     */
    public void openHomes(Player player) {
        Inventory inv = Bukkit.createInventory(new NeoMenuHolder(MenuType.HOMES, player.getUniqueId(), ""), 54, Text.color("&8Homes"));
        int slot = 0;
        PlayerData data = plugin.data().get(player);
        for (HomeData home : data.homes().values()) {
            if (slot >= 45) break;
            inv.setItem(slot++, new ItemBuilder(Material.RED_BED)
                    .name("&b" + home.name())
                    .lore("&7Mundo: &f" + home.location().getWorld().getName(),
                            "&7Coordenadas: &f" + LocationUtil.shortBlock(home.location()),
                            "&7Bioma: &f" + home.biome(),
                            "&7Ultima visita: &f" + TimeUtil.ago(home.lastVisit()),
                            "",
                            "&aClique para teleportar.")
                    .build());
        }
        inv.setItem(49, new ItemBuilder(Material.OAK_SIGN)
                .name("&eLimite")
                .lore("&7Homes: &f" + data.homes().size() + "/" + limitText(plugin.homes().getLimit(player)))
                .build());
        fillBottom(inv);
        player.openInventory(inv);
        clickSound(player);
    }

    /**
     * A click teleports by the stripped display name, so the warp name must stay the whole visible
     * title of its icon.
     */
    public void openWarps(Player player) {
        Inventory inv = Bukkit.createInventory(new NeoMenuHolder(MenuType.WARPS, player.getUniqueId(), ""), 54, Text.color("&8Warps"));
        int slot = 0;
        for (WarpData warp : plugin.warps().all()) {
            if (slot >= 45) break;
            // A blank permission shows the warp to everyone; skipped warps use no slot, so the
            // grid stays contiguous and the 45 cap counts only visible warps.
            if (!warp.permission().isBlank() && !player.hasPermission(warp.permission())) continue;
            inv.setItem(slot++, new ItemBuilder(warp.icon())
                    .name("&b" + warp.name())
                    .lore("&7Categoria: &f" + warp.category(),
                            "&7Descricao: &f" + warp.description(),
                            "&7Custo: &f" + Text.money(warp.cost()),
                            "&7Cooldown: &f" + warp.cooldown() + "s",
                            "",
                            "&aClique para teleportar.")
                    .build());
        }
        fillBottom(inv);
        player.openInventory(inv);
        clickSound(player);
    }

    /**
     * Price entries are display-only; only the buttons at 48 and 50 act, through handleSell.
     */
    public void openSell(Player player) {
        Inventory inv = Bukkit.createInventory(new NeoMenuHolder(MenuType.SELL, player.getUniqueId(), ""), 54, Text.color("&8Venda Rapida"));
        int slot = 0;
        for (Map.Entry<Material, Double> entry : plugin.sell().prices().entrySet()) {
            if (slot >= 45) break;
            inv.setItem(slot++, new ItemBuilder(entry.getKey())
                    .name("&b" + ItemUtil.friendlyName(entry.getKey()))
                    .lore("&7Preco unitario: &f" + Text.money(entry.getValue()),
                            "&7Seu multiplicador: &fx" + plugin.sell().multiplier(player))
                    .build());
        }
        inv.setItem(48, new ItemBuilder(Material.GOLD_INGOT).name("&aVender mao").lore("&7Executa /sell hand.").build());
        inv.setItem(50, new ItemBuilder(Material.CHEST).name("&aVender tudo").lore("&7Executa /sell all.").build());
        fillBottom(inv);
        player.openInventory(inv);
        clickSound(player);
    }

    /**
     * Interest is applied before the balance is read, so the emerald shows the post-interest
     * figure; handleBank reopens this menu after every button, which runs this step again.
     */
    public void openBank(Player player) {
        PlayerData data = plugin.data().get(player);
        plugin.bank().applyDailyInterest(player, data);
        Inventory inv = Bukkit.createInventory(new NeoMenuHolder(MenuType.BANK, player.getUniqueId(), ""), 45, Text.color("&8Banco"));
        inv.setItem(13, new ItemBuilder(Material.EMERALD)
                .name("&bSaldo Bancario")
                .lore("&7Banco: &f" + Text.money(data.bankBalance()),
                        "&7Carteira: &f" + Text.money(plugin.economy().getBalance(player)),
                        "&7Limite: &f" + Text.money(plugin.bank().limit(player)))
                .build());
        inv.setItem(20, new ItemBuilder(Material.LIME_DYE).name("&aDepositar 100").build());
        inv.setItem(21, new ItemBuilder(Material.LIME_CONCRETE).name("&aDepositar 1000").build());
        inv.setItem(23, new ItemBuilder(Material.RED_DYE).name("&cSacar 100").build());
        inv.setItem(24, new ItemBuilder(Material.RED_CONCRETE).name("&cSacar 1000").build());
        // Copying keeps the placeholder line out of the player's stored history.
        List<String> history = new ArrayList<>(data.bankHistory());
        if (history.isEmpty()) history.add("&7Sem transacoes recentes.");
        inv.setItem(31, new ItemBuilder(Material.BOOK).name("&eHistorico").lore(history.toArray(String[]::new)).build());
        fill(inv);
        player.openInventory(inv);
        clickSound(player);
    }

    public void openProfile(Player player) {
        PlayerData data = plugin.data().get(player);
        // The statistic is read as ticks at 20 per second; for example, 72000 ticks becomes 3600
        // seconds before formatting.
        long playedSeconds = player.getStatistic(Statistic.PLAY_ONE_MINUTE) / 20L;
        // A non-positive first-played time prints as unknown; otherwise the epoch milliseconds are
        // formatted as day/month/year in the server's default zone.
        String firstJoin = player.getFirstPlayed() <= 0L ? "desconhecida" :
                DateTimeFormatter.ofPattern("dd/MM/yyyy")
                        .withZone(ZoneId.systemDefault())
                        .format(Instant.ofEpochMilli(player.getFirstPlayed()));

        Inventory inv = Bukkit.createInventory(new NeoMenuHolder(MenuType.PROFILE, player.getUniqueId(), ""), 45, Text.color("&8Perfil"));
        inv.setItem(13, new ItemBuilder(Material.PLAYER_HEAD)
                .name("&bPerfil de " + player.getName())
                .lore("&7Tempo jogado: &f" + TimeUtil.compactDuration(playedSeconds),
                        "&7Saldo: &f" + Text.money(plugin.economy().getBalance(player)),
                        "&7Banco: &f" + Text.money(data.bankBalance()),
                        "&7Homes: &f" + data.homes().size() + "/" + limitText(plugin.homes().getLimit(player)),
                        "&7Mortes: &f" + player.getStatistic(Statistic.DEATHS),
                        "&7Kills: &f" + player.getStatistic(Statistic.PLAYER_KILLS),
                        "&7Rank: &f" + rank(player),
                        "&7Itens vendidos: &f" + data.itemsSold(),
                        "&7Entrada: &f" + firstJoin)
                .build());
        fill(inv);
        player.openInventory(inv);
        clickSound(player);
    }

    /**
     * Each toggle's slot must match the key that handleSettings maps back from that slot, or a
     * click would flip a different setting than the one shown.
     */
    public void openSettings(Player player) {
        Inventory inv = Bukkit.createInventory(new NeoMenuHolder(MenuType.SETTINGS, player.getUniqueId(), ""), 45, Text.color("&8Configuracoes"));
        PlayerData data = plugin.data().get(player);
        settingItem(inv, 10, data, "tpa", "Pedidos de TPA");
        settingItem(inv, 11, data, "sell-messages", "Mensagens de venda");
        settingItem(inv, 12, data, "menu-sounds", "Sons de menu");
        settingItem(inv, 13, data, "join-messages", "Mensagens de entrada");
        settingItem(inv, 14, data, "auto-chest-sort", "Organizar baus automaticamente");
        settingItem(inv, 15, data, "rare-drop-protection", "Protecao de item raro");
        settingItem(inv, 16, data, "compact-chat", "Modo compacto do chat");
        settingItem(inv, 28, data, "ignore-hotbar", "Ignorar hotbar no sort");
        fill(inv);
        player.openInventory(inv);
        clickSound(player);
    }

    /**
     * Only slots 10 and 14 act in handleAdmin; the counts at 12 and 16 are snapshots taken when
     * the menu is built.
     */
    public void openAdmin(Player player) {
        Inventory inv = Bukkit.createInventory(new NeoMenuHolder(MenuType.ADMIN, player.getUniqueId(), ""), 45, Text.color("&8MelraZo Admin"));
        inv.setItem(10, new ItemBuilder(Material.REDSTONE).name("&cRecarregar").lore("&7Recarrega config e warps.").build());
        inv.setItem(12, new ItemBuilder(Material.CHEST).name("&bDeath Chests").lore("&7Ativos: &f" + plugin.deathChests().activeCount()).build());
        inv.setItem(14, new ItemBuilder(Material.ENDER_PEARL).name("&bWarps").lore("&7Total: &f" + plugin.warps().all().size()).build());
        inv.setItem(16, new ItemBuilder(Material.BOOK).name("&bDados").lore("&7Jogadores online: &f" + Bukkit.getOnlinePlayers().size()).build());
        fill(inv);
        player.openInventory(inv);
        clickSound(player);
    }

    public void handleClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        // Inventories not tagged with NeoMenuHolder are not menus of this class and are left
        // untouched.
        if (!(event.getInventory().getHolder() instanceof NeoMenuHolder holder)) return;
        // Backpack, trash and death-chest menus hold real items, so their clicks are not cancelled
        // here.
        if (holder.type() == MenuType.BACKPACK || holder.type() == MenuType.TRASH || holder.type() == MenuType.DEATH_CHEST) return;
        // Raw slots at or past the top inventory's size belong to the player's own inventory and
        // pass through; in a 45-slot menu, raw slot 45 is the first of the player's slots.
        if (event.getRawSlot() >= event.getInventory().getSize()) return;
        // Cancelling before any other check means even empty slots and filler panes cannot be
        // taken out of the menu.
        event.setCancelled(true);
        ItemStack current = event.getCurrentItem();
        // Filler panes are not air, so clicking them still plays the sound and reaches the
        // handlers, which ignore their slots.
        if (current == null || current.getType().isAir()) return;
        clickSound(player);
        switch (holder.type()) {
            // In the top inventory getSlot equals the raw slot, so the handlers can compare it
            // with the slots used when the menu was built.
            case UTIL -> handleUtil(player, event.getSlot());
            case HOMES -> plugin.homes().teleport(player, displayName(current));
            case WARPS -> plugin.warps().teleport(player, displayName(current));
            case SELL -> handleSell(player, event.getSlot());
            case BANK -> handleBank(player, event.getSlot());
            case SETTINGS -> handleSettings(player, event.getSlot());
            case ADMIN -> handleAdmin(player, event.getSlot());
            default -> {
            }
        }
    }

    /**
     * Turns the clicked slot back into an order index; for example, slot 13 is index 3, so the
     * fourth order entry is opened, matched without regard to case, and unknown keys do nothing.
     */
    private void handleUtil(Player player, int slot) {
        if (slot == 40) {
            openSettings(player);
            return;
        }
        int index = -1;
        for (int i = 0; i < UTIL_SLOTS.length; i++) {
            if (UTIL_SLOTS[i] == slot) {
                index = i;
                break;
            }
        }
        if (index < 0) return;
        List<String> order = plugin.data().get(player).menuOrder();
        // An order with fewer than nine entries leaves trailing UTIL_SLOTS as filler, and clicks
        // there stop here.
        if (index >= order.size()) return;
        switch (order.get(index).toLowerCase(Locale.ROOT)) {
            case "homes" -> openHomes(player);
            case "warps" -> openWarps(player);
            case "sell" -> openSell(player);
            case "trash" -> plugin.trash().open(player);
            case "backpack" -> plugin.backpacks().open(player);
            case "bank" -> openBank(player);
            // The tpa shortcut only sends a hint and leaves the menu open.
            case "tpa" -> Text.send(player, plugin.getConfig(), "&fUse &b/tpa <jogador> &fpara enviar um pedido.");
            case "profile" -> openProfile(player);
            case "settings" -> openSettings(player);
            default -> {
            }
        }
    }

    private void handleSell(Player player, int slot) {
        if (slot == 48) plugin.sell().sellHand(player);
        else if (slot == 50) plugin.sell().sellAll(player);
    }

    /**
     * Each button moves a fixed amount and then reopens the bank menu whatever the transfer's
     * outcome, so the balance and history are rebuilt.
     */
    private void handleBank(Player player, int slot) {
        if (slot == 20) {
            plugin.bank().deposit(player, 100.0);
            openBank(player);
        } else if (slot == 21) {
            plugin.bank().deposit(player, 1000.0);
            openBank(player);
        } else if (slot == 23) {
            plugin.bank().withdraw(player, 100.0);
            openBank(player);
        } else if (slot == 24) {
            plugin.bank().withdraw(player, 1000.0);
            openBank(player);
        }
    }

    /**
     * Flips the stored value using the same default of true as settingItem, so a key that was
     * never set goes from on to off on its first click. The data is saved before the menu is
     * rebuilt.
     */
    private void handleSettings(Player player, int slot) {
        String key = switch (slot) {
            case 10 -> "tpa";
            case 11 -> "sell-messages";
            case 12 -> "menu-sounds";
            case 13 -> "join-messages";
            case 14 -> "auto-chest-sort";
            case 15 -> "rare-drop-protection";
            case 16 -> "compact-chat";
            case 28 -> "ignore-hotbar";
            // Slots without a toggle give an empty key, which the next line rejects.
            default -> "";
        };
        if (key.isBlank()) return;
        PlayerData data = plugin.data().get(player);
        data.setSetting(key, !data.setting(key, true));
        plugin.data().save(data);
        openSettings(player);
    }

    private void handleAdmin(Player player, int slot) {
        // Permission is checked on each click, and the menu is closed before any button can act.
        if (!player.hasPermission("melrazo.admin")) {
            Text.send(player, plugin.getConfig(), "&cVoce nao tem permissao.");
            player.closeInventory();
            return;
        }
        if (slot == 10) {
            // The menu is rebuilt after reloading so its counts reflect the reloaded state.
            plugin.reloadAll();
            Text.send(player, plugin.getConfig(), "&aMelraZo+ recarregado.");
            openAdmin(player);
        } else if (slot == 14) {
            openWarps(player);
        }
    }

    /**
     * Reads unset keys as on and shows green dye with [ON] or gray dye with [OFF].
     */
    private void settingItem(Inventory inv, int slot, PlayerData data, String key, String label) {
        boolean enabled = data.setting(key, true);
        inv.setItem(slot, new ItemBuilder(enabled ? Material.LIME_DYE : Material.GRAY_DYE)
                .name((enabled ? "&a[ON] " : "&c[OFF] ") + label)
                .lore("&7Clique para alternar.")
                .build());
    }

    /**
     * Lowercasing lets order entries match whatever their case. An unknown key still gets a paper
     * item named after it, which fills its slot but opens nothing in handleUtil.
     */
    private ItemStack shortcutItem(String key) {
        return switch (key.toLowerCase(Locale.ROOT)) {
            case "homes" -> new ItemBuilder(Material.RED_BED).name("&bHomes").lore("&7Gerencie seus locais salvos.").build();
            case "warps" -> new ItemBuilder(Material.ENDER_PEARL).name("&bWarps").lore("&7Locais publicos do servidor.").build();
            case "sell" -> new ItemBuilder(Material.GOLD_INGOT).name("&bLoja rapida").lore("&7Venda itens configurados.").build();
            case "trash" -> new ItemBuilder(Material.LAVA_BUCKET).name("&bLixeira").lore("&7Descarte com confirmacao.").build();
            case "backpack" -> new ItemBuilder(Material.BUNDLE).name("&bMochila").lore("&7Armazenamento virtual.").build();
            case "bank" -> new ItemBuilder(Material.EMERALD).name("&bBanco").lore("&7Guarde dinheiro com juros.").build();
            case "tpa" -> new ItemBuilder(Material.COMPASS).name("&bTPA").lore("&7Use /tpa <jogador>.").build();
            case "profile" -> new ItemBuilder(Material.PLAYER_HEAD).name("&bPerfil").lore("&7Estatisticas do jogador.").build();
            case "settings" -> new ItemBuilder(Material.COMPARATOR).name("&bConfiguracoes").lore("&7Preferencias pessoais.").build();
            default -> new ItemBuilder(Material.PAPER).name("&f" + key).build();
        };
    }

    /**
     * Only empty slots get a pane, so this must run after all real items are placed.
     */
    private void fill(Inventory inv) {
        ItemStack filler = new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE).name(" ").build();
        for (int i = 0; i < inv.getSize(); i++) {
            if (inv.getItem(i) == null) inv.setItem(i, filler);
        }
    }

    /**
     * Pads only the last row, which is slots 45 to 53 of a 54-slot menu; that is why the list
     * menus stop placing entries at slot 45.
     */
    private void fillBottom(Inventory inv) {
        ItemStack filler = new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE).name(" ").build();
        for (int i = inv.getSize() - 9; i < inv.getSize(); i++) {
            if (inv.getItem(i) == null) inv.setItem(i, filler);
        }
    }

    /**
     * Returns the name without colour codes, or an empty string when the item has none; homes and
     * warps are looked up by this text.
     */
    private String displayName(ItemStack item) {
        if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) return "";
        return Text.strip(item.getItemMeta().getDisplayName());
    }

    /**
     * Any negative limit prints as "ilimitado"; for example, three homes with a limit of -1 read
     * "3/ilimitado".
     */
    private String limitText(int limit) {
        return limit < 0 ? "ilimitado" : String.valueOf(limit);
    }

    /**
     * Checks run from premium down and the first match wins, so a staff member who also holds the
     * vip permission shows as VIP.
     */
    private String rank(Player player) {
        if (player.hasPermission("melrazo.rank.premium")) return "Premium";
        if (player.hasPermission("melrazo.rank.vip")) return "VIP";
        if (player.hasPermission("melrazo.admin")) return "Staff";
        return "Default";
    }

    /**
     * Plays only when the server-wide general.sounds option and the player's menu-sounds setting
     * are both on; each defaults to true.
     */
    private void clickSound(Player player) {
        if (!plugin.getConfig().getBoolean("general.sounds", true)) return;
        if (!plugin.data().get(player).setting("menu-sounds", true)) return;
        player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 0.5f, 1.2f);
    }
}
