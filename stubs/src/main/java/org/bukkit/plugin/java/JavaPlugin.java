// Stand-in for the Bukkit API (org.bukkit.plugin.java.JavaPlugin): the plug-in base class; init is called by the stand-in server.
package org.bukkit.plugin.java;

import java.io.*;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.*;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.*;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private String name;
    private File dataFolder;
    private ClassLoader loader;
    private Map<String, PluginCommand> commands;
    private Logger logger;
    private FileConfiguration config;

    public void init(Server server, String name, File dataFolder, ClassLoader loader, Map<String, PluginCommand> commands) {
        this.server = server; this.name = name; this.dataFolder = dataFolder; this.loader = loader; this.commands = commands;
        logger = new Logger(name, null) {
            // Only the raw message is printed; the level, parameters and any attached throwable
            // are dropped.
            @Override public void log(LogRecord r) { server.print("[" + name + "] " + r.getMessage()); }
        };
    }

    public void onEnable() {}
    public void onDisable() {}
    public String getName() { return name; }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return logger; }
    public Server getServer() { return server; }
    public PluginCommand getCommand(String name) { return commands.get(name); }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /**
     * Unlike Bukkit, the jar's own config.yml is not set as defaults, so missing keys stay unset.
     */
    public void reloadConfig() { config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml")); }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        URL resource = loader.getResource("config.yml");
        if (file.exists()) return;
        if (resource == null) throw new IllegalArgumentException("config.yml is not in the plug-in");
        try (InputStream in = resource.openStream()) {
            Files.createDirectories(dataFolder.toPath());
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
