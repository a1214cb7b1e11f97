// Stand-in for the Bukkit API: a command that plugin.yml declares.
package org.bukkit.command;

import java.util.List;

public class PluginCommand extends Command {
    /**
     * Null until setExecutor is called, unlike Bukkit, where a command falls back to its owning
     * plugin.
     */
    private CommandExecutor executor;
    public PluginCommand(String name) {
        super(name);
    }
    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
    public boolean execute(CommandSender sender, String[] args) {
        return executor.onCommand(sender, this, getName(), args);
    }
    public List<String> tabComplete(CommandSender sender, String[] args) {
        return ((TabCompleter) executor).onTabComplete(sender, this, getName(), args);
    }
}
