// Stand-in for the Bukkit API: a plug-in's main class, created by load() from its jar's plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements CommandExecutor, TabCompleter {
    private static PluginDescriptionFile loading;
    private final PluginDescriptionFile description = loading;
    private final File dataFolder = new File(Bukkit.getServer().getPluginsFolder(), description.getName());
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Logger logger = new Logger(description.getName(), null) {
        @Override
        public void log(LogRecord record) {
            // Only the bare message is printed, without the record's level, unlike Bukkit's
            // console output.
            Bukkit.getServer().log("[" + getName() + "] " + record.getMessage());
        }
    };
    private FileConfiguration config;
    public static JavaPlugin load(File jar) throws Exception {
        try (JarFile file = new JarFile(jar)) {
            loading = new PluginDescriptionFile(file.getInputStream(file.getEntry("plugin.yml")));
        }
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, JavaPlugin.class.getClassLoader());
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(loading.getMain()).getDeclaredConstructor().newInstance();
        loading.getCommands().keySet().forEach(name -> plugin.commands.put((String) name, new PluginCommand((String) name)));
        return plugin;
    }
    public void onEnable() {
    }
    public void onDisable() {
    }
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }
    public PluginDescriptionFile getDescription() {
        return description;
    }
    public File getDataFolder() {
        return dataFolder;
    }
    public Logger getLogger() {
        return logger;
    }
    public FileConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
            // A jar without a config.yml resource makes this throw, whereas Bukkit simply sets no
            // defaults.
            config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(getClass().getResourceAsStream("/config.yml"), StandardCharsets.UTF_8)));
        }
        return config;
    }
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        // The data folder is not created first, so the copy fails when it is missing. Bukkit's
        // saveResource creates the folder.
        if (!file.exists()) {
            try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
