// Stand-in server: one world, players by name, the plug-in loader, the ticking scheduler and the console.
package standin;

import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.block.Container;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.*;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Console implements Server {
    private final File dir;
    private final PrintStream out;
    private final World world = new World("world");
    private final PluginManager plugins = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager services = new ServicesManager();
    private final Wallets wallets = new Wallets();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private JavaPlugin plugin;
    private boolean stopped;
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) { print("[console] " + ChatColor.stripColor(message)); }
        // Every node is granted here; Bukkit's console, as an operator, still lacks nodes whose
        // plugin.yml default is false.
        public boolean hasPermission(String node) { return true; }
        public String getName() { return "CONSOLE"; }
    };

    public Console(File serverDir, PrintStream out) {
        dir = serverDir;
        this.out = out;
        Bukkit.setServer(this);
        services.register(Economy.class, wallets);
    }

    public void load(ClassLoader loader) {
        URL yml = loader.getResource("plugin.yml");
        if (yml == null) throw new IllegalStateException("no plugin.yml");
        try (InputStream in = yml.openStream()) {
            Map<String, Object> desc = map(new Yaml().load(in));
            String name = String.valueOf(desc.get("name"));
            Map<String, PluginCommand> own = new HashMap<>();
            map(desc.get("commands")).forEach((key, value) -> {
                PluginCommand c = new PluginCommand(key);
                own.put(key, c);
                commands.put(key.toLowerCase(Locale.ROOT), c);
                Object aliases = map(value).get("aliases");
                for (Object alias : aliases instanceof List<?> l ? l : aliases == null ? List.of() : List.of(aliases))
                    commands.put(String.valueOf(alias).toLowerCase(Locale.ROOT), c);
            });
            map(desc.get("permissions")).forEach((node, value) ->
                    plugins.defaults.put(node, String.valueOf(map(value).getOrDefault("default", "op")).toLowerCase(Locale.ROOT)));
            plugin = (JavaPlugin) loader.loadClass(String.valueOf(desc.get("main"))).getDeclaredConstructor().newInstance();
            plugin.init(this, name, new File(dir, "plugins/" + name), loader, own);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("cannot load the plug-in: " + e, e);
        }
        // Exceptions from onEnable reach the caller here, whereas Bukkit's loader catches and logs
        // them.
        plugin.onEnable();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) { return o instanceof Map<?, ?> m ? (Map<String, Object>) m : Map.of(); }

    public Plugin plugin() { return plugin; }

    public void stop() {
        if (stopped) return;
        stopped = true;
        if (plugin != null) plugin.onDisable();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            for (Player p : getOnlinePlayers()) p.stats.merge(Statistic.PLAY_ONE_MINUTE, 1, Integer::sum);
            scheduler.tick();
        }
    }

    public void exec(String line) {
        String[] a = line.trim().split("\\s+");
        if (a[0].isEmpty() || a[0].startsWith("#")) return;
        try {
            run(line, a);
        } catch (Bad e) {
            print("! " + e.getMessage());
        } catch (RuntimeException e) {
            print("! " + line.trim() + " failed: " + e);
            e.printStackTrace();
        }
    }

    private void run(String line, String[] a) {
        if (a.length > 1 && a[1].startsWith("/") && !a[0].equals("console")) { command(online(a[0]), a[1].substring(1), Arrays.copyOfRange(a, 2, a.length)); return; }
        int need = switch (a[0]) {
            case "stop" -> 1;
            case "join", "quit", "close", "inv", "die", "drop", "console" -> 2;
            case "perm", "money", "give", "tab", "click", "shift", "drag", "hit" -> 3;
            case "tp", "look", "rightclick", "block" -> 5;
            default -> throw new Bad("unknown line: " + line.trim());
        };
        if (a.length < need) throw new Bad("too few words: " + line.trim());
        Player p = switch (a[0]) {
            case "stop", "join", "perm", "money", "console", "block", "hit" -> null;
            default -> online(a[1]);
        };
        switch (a[0]) {
            case "stop" -> stop();
            case "join" -> {
                p = known(a[1]);
                if (p.online) throw new Bad(a[1] + " is already online");
                p.op |= a.length > 2 && a[2].equals("op");
                p.online = true;
                if (p.firstPlayed == 0) p.firstPlayed = System.currentTimeMillis();
                plugins.callEvent(new PlayerJoinEvent(p));
            }
            case "quit" -> {
                p.closeInventory();
                plugins.callEvent(new PlayerQuitEvent(p));
                p.online = false;
            }
            case "perm" -> known(a[1]).grants.put(a[2], !(a.length > 3 && a[3].equals("false")));
            case "money" -> wallets.money.put(known(a[1]).getUniqueId(), number(a[2]));
            case "give" -> {
                Map<Integer, ItemStack> left = p.getInventory().addItem(new ItemStack(material(a[2]), a.length > 3 ? integer(a[3]) : 1));
                if (!left.isEmpty()) throw new Bad("no room for " + left.get(0).getAmount() + " " + a[2]);
            }
            case "console" -> command(console, a[1].replaceFirst("^/", ""), Arrays.copyOfRange(a, 2, a.length));
            case "tab" -> {
                // When no completer is set, or it returns null, Bukkit falls back to online player
                // names; this stub reports an error or an empty list instead.
                String[] words = line.substring(line.indexOf('/') + 1).split(" ", -1);
                PluginCommand c = commands.get(words[0].toLowerCase(Locale.ROOT));
                TabCompleter t = c == null ? null : c.getTabCompleter();
                if (t == null) throw new Bad("no completions for /" + words[0]);
                List<String> found = t.onTabComplete(p, c, words[0], Arrays.copyOfRange(words, 1, words.length));
                print("[" + p.getName() + "] tab: " + (found == null ? "" : String.join(", ", found)));
            }
            // The click event is only fired: nothing moves even when it is not cancelled, unlike
            // on a real server.
            case "click" -> plugins.callEvent(new InventoryClickEvent(view(p), raw(p, a[2])));
            case "shift" -> {
                InventoryView v = view(p);
                int raw = raw(p, a[2]), slot = v.convertSlot(raw);
                Inventory from = v.getInventory(raw), to = from == v.getTopInventory() ? v.getBottomInventory() : v.getTopInventory();
                if (called(new InventoryClickEvent(v, raw)) || from.getItem(slot) == null) return;
                from.setItem(slot, to.addItem(from.getItem(slot)).get(0));
            }
            case "drag" -> {
                InventoryView v = view(p);
                Set<Integer> raws = new LinkedHashSet<>();
                for (int i = 2; i < a.length; i++) raws.add(raw(p, a[i]));
                // Drag spreads the stack in inventory slot 0 rather than the cursor item that
                // Bukkit's drag uses; for example, 10 items over 3 slots gives 3 to each empty
                // slot and leaves 1.
                ItemStack hand = p.getInventory().getItem(0);
                if (called(new InventoryDragEvent(v, raws)) || hand == null) return;
                int each = hand.getAmount() / raws.size();
                for (int raw : raws) {
                    Inventory in = v.getInventory(raw);
                    ItemStack here = in.getItem(v.convertSlot(raw));
                    int put = here == null ? each : here.isSimilar(hand) ? Math.min(each, here.getMaxStackSize() - here.getAmount()) : 0;
                    if (put <= 0) continue;
                    if (here == null) { here = hand.clone(); here.setAmount(put); in.setItem(v.convertSlot(raw), here); }
                    else here.setAmount(here.getAmount() + put);
                    hand.setAmount(hand.getAmount() - put);
                }
            }
            case "close" -> p.closeInventory();
            case "inv" -> {
                print("[" + p.getName() + "] inventory:");
                p.getInventory().print();
                p.printView();
            }
            case "tp" -> {
                Location from = p.getLocation(), to = new Location(world, number(a[2]), number(a[3]), number(a[4]), from.getYaw(), from.getPitch());
                PlayerMoveEvent e = new PlayerMoveEvent(p, from, to);
                if (!called(e)) p.loc = e.getTo().clone();
            }
            case "block" -> block(a, 1).setType(material(a[4]));
            case "look" -> p.target = block(a, 2);
            case "rightclick" -> {
                Block b = block(a, 2);
                if (!called(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, b)) && b.getState() instanceof Container c) p.openInventory(c.getInventory());
            }
            case "hit" -> plugins.callEvent(new EntityDamageByEntityEvent(online(a[2]), online(a[1])));
            case "die" -> {
                p.closeInventory();
                List<ItemStack> drops = new ArrayList<>();
                for (ItemStack s : p.getInventory().getContents()) if (s != null) drops.add(s);
                p.getInventory().setContents(new ItemStack[0]);
                p.stats.merge(Statistic.DEATHS, 1, Integer::sum);
                plugins.callEvent(new PlayerDeathEvent(p, drops));
                for (ItemStack s : drops) if (s != null && !s.getType().isAir()) world.dropItemNaturally(p.getLocation(), s);
            }
            case "drop" -> {
                // The dropped stack always comes from inventory slot 0, not from the selected
                // hotbar slot as on a real server.
                ItemStack hand = p.getInventory().getItem(0);
                if (hand == null) throw new Bad(p.getName() + " holds nothing");
                Item item = new Item(p.getLocation(), hand.clone());
                if (called(new PlayerDropItemEvent(p, item))) return;
                p.getInventory().setItem(0, null);
                world.add(item);
            }
            default -> throw new IllegalStateException(a[0]);
        }
    }

    private boolean called(Event e) {
        plugins.callEvent(e);
        return ((Cancellable) e).isCancelled();
    }

    private void command(CommandSender sender, String label, String[] args) {
        PluginCommand c = commands.get(label.toLowerCase(Locale.ROOT));
        if (c == null || c.getExecutor() == null) throw new Bad("unknown command /" + label);
        // The executor's boolean result is ignored and no command permission is checked; Bukkit
        // sends the usage message when onCommand returns false.
        c.getExecutor().onCommand(sender, c, label, args);
    }

    private Player known(String name) { return players.computeIfAbsent(name.toLowerCase(Locale.ROOT), k -> new Player(name, new Location(world, 0.5, 64, 0.5))); }

    private Player online(String name) {
        Player p = getPlayerExact(name);
        if (p == null) throw new Bad(name + " is not online");
        return p;
    }

    private InventoryView view(Player p) {
        if (p.getOpenInventory() == null) throw new Bad(p.getName() + " has no open view");
        return p.getOpenInventory();
    }

    private int raw(Player p, String word) {
        int raw = integer(word), max = view(p).getTopInventory().getSize() + 36;
        if (raw < 0 || raw >= max) throw new Bad("raw slot " + word + " is not in 0.." + (max - 1));
        return raw;
    }

    private Block block(String[] a, int at) { return world.getBlockAt(integer(a[at]), integer(a[at + 1]), integer(a[at + 2])); }

    private static double number(String word) {
        try { return Double.parseDouble(word); } catch (NumberFormatException e) { throw new Bad("not a number: " + word); }
    }

    private static int integer(String word) {
        try { return Integer.parseInt(word); } catch (NumberFormatException e) { throw new Bad("not a whole number: " + word); }
    }

    private static Material material(String word) {
        try { return Material.valueOf(word.toUpperCase(Locale.ROOT)); } catch (IllegalArgumentException e) { throw new Bad("unknown material " + word); }
    }

    private static final class Bad extends RuntimeException {
        Bad(String message) { super(message); }
    }

    public PluginManager getPluginManager() { return plugins; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public ServicesManager getServicesManager() { return services; }
    public Player getPlayerExact(String name) {
        Player p = players.get(name.toLowerCase(Locale.ROOT));
        return p != null && p.online ? p : null;
    }
    public Player getPlayer(UUID id) { return getOnlinePlayers().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null); }
    public Collection<Player> getOnlinePlayers() { return players.values().stream().filter(p -> p.online).toList(); }
    public Entity getEntity(UUID id) { return world.entities.getOrDefault(id, getPlayer(id)); }
    public World getWorld(String name) { return world.getName().equals(name) ? world : null; }
    public void print(String line) { out.println(line); }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java -jar standin-server-1.0.jar <server dir> <plug-in jar>");
            System.exit(2);
        }
        Console c = new Console(new File(args[0]), new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        c.load(new URLClassLoader(new URL[]{new File(args[1]).toURI().toURL()}, Console.class.getClassLoader()));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String l; (l = r.readLine()) != null; ) lines.add(l);
            } catch (IOException ignored) {
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (!c.stopped) {
            String line = lines.poll(Math.max(0, next - System.nanoTime()), TimeUnit.NANOSECONDS);
            if (line != null) c.exec(line);
            if (System.nanoTime() >= next && !c.stopped) { c.tick(1); next += 50_000_000L; }
        }
    }
}
