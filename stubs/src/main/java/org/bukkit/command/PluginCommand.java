// Stand-in for the Bukkit API (org.bukkit.command.PluginCommand): a plugin.yml command with its executor and completer.
package org.bukkit.command;

public class PluginCommand extends Command {
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name) { super(name); }
    public void setExecutor(CommandExecutor e) { executor = e; }
    public CommandExecutor getExecutor() { return executor; }
    public void setTabCompleter(TabCompleter c) { completer = c; }
    public TabCompleter getTabCompleter() { return completer; }
}
