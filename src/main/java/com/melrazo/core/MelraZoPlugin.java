/*
 * Plugin entry point that builds one instance of each manager on enable, binds the shared command
 * executor to every command name, and registers the two listeners. A repeating task checks
 * death-chest expirations. The other classes reach each manager through the accessors. On disable
 * it saves player data, warps and death chests, and reloadAll reloads the config, the economy
 * hook, warps and death chests.
 */
package com.melrazo.core;

import com.melrazo.command.NeoCommand;
import com.melrazo.data.PlayerDataManager;
import com.melrazo.economy.EconomyService;
import com.melrazo.listener.MenuListener;
import com.melrazo.listener.PlayerListener;
import com.melrazo.manager.BackpackManager;
import com.melrazo.manager.BankManager;
import com.melrazo.manager.BiomeFinderManager;
import com.melrazo.manager.CombatManager;
import com.melrazo.manager.DeathChestManager;
import com.melrazo.manager.HomeManager;
import com.melrazo.manager.SellManager;
import com.melrazo.manager.SortManager;
import com.melrazo.manager.TeleportManager;
import com.melrazo.manager.TpaManager;
import com.melrazo.manager.TrashManager;
import com.melrazo.manager.WarpManager;
import com.melrazo.menu.MenuManager;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public final class MelraZoPlugin extends JavaPlugin {
    private PlayerDataManager data; private EconomyService economy; private CombatManager combat; private TeleportManager teleports;
    private HomeManager homes; private BackpackManager backpacks; private TrashManager trash; private SortManager sort;
    private SellManager sell; private BankManager bank; private TpaManager tpa; private WarpManager warps; private DeathChestManager deathChests;
    private BiomeFinderManager biomeFinder; private MenuManager menus;
    /**
     * The default config is saved first so the managers built next can read it; commands and
     * listeners are bound only after every field is set, so no command runs against a null
     * manager.
     */
    @Override public void onEnable(){
        saveDefaultConfig();
        data=new PlayerDataManager(this); economy=new EconomyService(this); combat=new CombatManager(); teleports=new TeleportManager(this);
        homes=new HomeManager(this); backpacks=new BackpackManager(this); trash=new TrashManager(this); sort=new SortManager(this);
        sell=new SellManager(this); bank=new BankManager(this); tpa=new TpaManager(this); warps=new WarpManager(this);
        deathChests=new DeathChestManager(this); biomeFinder=new BiomeFinderManager(this); menus=new MenuManager(this);
        registerCommands();
        getServer().getPluginManager().registerEvents(new MenuListener(this),this);
        getServer().getPluginManager().registerEvents(new PlayerListener(this),this);
        // Runs every 400 ticks, 20 seconds at the normal 20 ticks per second, and first runs after
        // the same delay.
        getServer().getScheduler().runTaskTimer(this,()->deathChests.tickExpirations(),400L,400L);
        getLogger().info("MelraZo+ habilitado.");
    }
    /**
     * The null checks cover a failed or partial enable, where later fields were never set.
     */
    @Override public void onDisable(){ if(data!=null) data.saveAll(); if(warps!=null) warps.save(); if(deathChests!=null){deathChests.save();deathChests.removeHolograms();}}
    /**
     * Assumes onEnable finished, since it has no null checks. Death chests are saved before their
     * holograms are removed and they are reloaded, so state held in memory is kept. Player data is
     * not reloaded here.
     */
    public void reloadAll(){reloadConfig();economy.hook();warps.load();deathChests.save();deathChests.removeHolograms();deathChests.load();}
    private void registerCommands(){
        NeoCommand executor=new NeoCommand(this); String[] cmds={"util","utiladmin","homes","sethome","home","delhome","backpack","trash","sort","chestsort","sell","bank","tpa","tpaccept","tpdeny","tpcancel","toggle-tpa","warps","warp","setwarp","delwarp","profile","settings","deathchest","findbiome"};
        // A name missing from plugin.yml gives null; it is logged and skipped, and the other names
        // are still bound to the same executor.
        for(String name:cmds){PluginCommand command=getCommand(name); if(command==null){getLogger().warning("Comando ausente no plugin.yml: "+name);continue;} command.setExecutor(executor); command.setTabCompleter(executor);}
    }
    /**
     * Each accessor returns null until onEnable has run.
     */
    public PlayerDataManager data(){return data;} public EconomyService economy(){return economy;} public CombatManager combat(){return combat;} public TeleportManager teleports(){return teleports;} public HomeManager homes(){return homes;} public BackpackManager backpacks(){return backpacks;} public TrashManager trash(){return trash;} public SortManager sort(){return sort;} public SellManager sell(){return sell;} public BankManager bank(){return bank;} public TpaManager tpa(){return tpa;} public WarpManager warps(){return warps;} public DeathChestManager deathChests(){return deathChests;} public BiomeFinderManager biomeFinder(){return biomeFinder;} public MenuManager menus(){return menus;}
}
