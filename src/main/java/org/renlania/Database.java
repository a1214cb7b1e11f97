/*
 * Keeps per-player data in one YAML file in the plugin's data folder. The constructor loads that
 * file into a static config, which other code reads through ymlCek and writes back with ymlKaydet.
 * The constructor must run first, since both statics stay null until then.
 */
package org.renlania;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Database {
    /**
     * Read when the object is built, so Main.getInstance() must already return the enabled plugin.
     */
    Main plugin = Main.getInstance();
    protected static FileConfiguration maincfg;
    public static File mainfile;
    public Database(){
        if(!plugin.getDataFolder().exists()){
            plugin.getDataFolder().mkdir();
        }
        mainfile = new File(plugin.getDataFolder(), "database.yml");
        if(!mainfile.exists()){
            try{
                mainfile.createNewFile();
            }catch(IOException e){
                Bukkit.getServer().getConsoleSender().sendMessage("[DailyJoinRewards] An error occurred while creating the database.");
            }
        }
        maincfg = YamlConfiguration.loadConfiguration(mainfile);
    }
    public static FileConfiguration ymlCek(){
        return maincfg;
    }
    public static void ymlKaydet(){
        try{
            maincfg.save(mainfile.getPath());
        }catch(IOException e){
            Bukkit.getServer().getConsoleSender().sendMessage("[DailyJoinRewards] An error occurred while saving the database.");
        }
    }
}
