// Stand-in for a Minecraft server: loads the jars in plugins/ through their plugin.yml, then runs
// the console lines from standard input that README lists.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final File pluginsFolder;
    private final PrintStream out;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Player> players = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            log(message);
        }
        public boolean hasPermission(String permission) {
            return true;
        }
    };
    public Server(File folder, PrintStream out) {
        this.pluginsFolder = new File(folder, "plugins");
        this.out = out;
        Bukkit.setServer(this);
    }
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        server.start();
        Scanner in = new Scanner(System.in);
        for (String line; in.hasNextLine() && !(line = in.nextLine()).equals("stop"); ) {
            server.run(line);
        }
        server.stop();
    }
    public void start() throws Exception {
        // Each jar is enabled as soon as it is loaded, in whatever order listFiles returns. Bukkit
        // instead loads every plugin before enabling any.
        for (File jar : pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"))) {
            JavaPlugin plugin = JavaPlugin.load(jar);
            plugins.add(plugin);
            log("Enabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
            plugin.onEnable();
        }
    }
    public void run(String line) throws Exception {
        String[] words = line.split(" ", 3);
        scheduler.runAndWait(() -> {
            switch (words[0]) {
                case "join" -> pluginManager.callEvent(new PlayerJoinEvent(player(words[1], line.endsWith(" op"))));
                // Only marks the player offline; unlike a real server, no quit event reaches
                // listeners.
                case "quit" -> players.remove(words[1]).quit();
                case "as" -> dispatchCommand(player(words[1], false), words[2]);
                case "tab" -> log(String.valueOf(command(words[2]).tabComplete(player(words[1], false), args(words[2]))));
                default -> dispatchCommand(console, line);
            }
        });
    }
    public void stop() throws Exception {
        scheduler.runAndWait(() -> plugins.forEach(JavaPlugin::onDisable));
        scheduler.shutdown();
    }
    public void log(String line) {
        out.println(line);
    }
    public File getPluginsFolder() {
        return pluginsFolder;
    }
    public PluginManager getPluginManager() {
        return pluginManager;
    }
    public BukkitScheduler getScheduler() {
        return scheduler;
    }
    public CommandSender getConsoleSender() {
        return console;
    }
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        PluginCommand command = command(commandLine);
        if (command != null) {
            return command.execute(sender, args(commandLine));
        }
        // A line that no plugin declares is only echoed to the sender as Ran /. A real server
        // would run it, for example the vanilla give command.
        sender.sendMessage("Ran /" + commandLine);
        return false;
    }
    private Player player(String name, boolean op) {
        return players.computeIfAbsent(name, key -> new Player(key, op));
    }
    private PluginCommand command(String commandLine) {
        String label = commandLine.split(" ")[0];
        for (JavaPlugin plugin : plugins) {
            if (plugin.getCommand(label) != null) {
                return plugin.getCommand(label);
            }
        }
        return null;
    }
    private static String[] args(String commandLine) {
        String[] words = commandLine.split(" ", -1);
        return Arrays.copyOfRange(words, 1, words.length);
    }
}
