/*
 * Gives each player a configured reward on their first join of a weekday, and keeps the last
 * rewarded weekday per player UUID in the Database YAML. Each join schedules a delayed task that
 * compares today's Calendar weekday with the stored one. That task updates the store and passes
 * that day's three config keys to rewardsMain. The djr command shows help, reloads both configs
 * from disk, or runs any day's reward on the caller through the same rewardsMain path.
 */
package org.renlania;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
    /**
     * Keeps getConfig()'s result, so a reload must reassign this field
     * for reward code to see new values.
     */
    FileConfiguration config = getConfig();
    File cfile;
    /**
     * Turns TitleDuration seconds into ticks at 20 per second, so 5 gives 100; it is read once,
     * when the plugin object is built, and is the title's stay time.
     */
    int timeConvert = config.getInt("TitleDuration")*20;
    private static Main instance;
    /**
     * Registers in-memory fallbacks on the current config object for keys missing from config.yml.
     * They are not written to disk, and a reload builds a new object, so this runs again after
     * each one.
     */
    public void yazilar(){
        config.addDefault("AwardReceivedMessage", "&6Your daily login reward has been given, have fun!");
        config.addDefault("Title", "&dDaily Join Reward");
        config.addDefault("Subtitle", "&eYou got the daily join reward!");
        config.addDefault("TitleDuration", 5);
        config.addDefault("Delay", 5);
        config.addDefault("SundayRewardType", "item");
        config.addDefault("SundayReward", "IRON_INGOT");
        config.addDefault("SundayRewardAmount", 10);
        config.addDefault("MondayRewardType", "item");
        config.addDefault("MondayReward", "GOLD_INGOT");
        config.addDefault("MondayRewardAmount", 8);
        config.addDefault("TuesdayRewardType", "item");
        config.addDefault("TuesdayReward", "EMERALD");
        config.addDefault("TuesdayRewardAmount", 2);
        config.addDefault("WednesdayRewardType", "item");
        config.addDefault("WednesdayReward", "DIAMOND");
        config.addDefault("WednesdayRewardAmount", 3);
        config.addDefault("ThursdayRewardType", "item");
        config.addDefault("ThursdayReward", "IRON_BLOCK");
        config.addDefault("ThursdayRewardAmount", 7);
        config.addDefault("FridayRewardType", "item");
        config.addDefault("FridayReward", "GOLD_BLOCK");
        config.addDefault("FridayRewardAmount", 2);
        config.addDefault("SaturdayRewardType", "item");
        config.addDefault("SaturdayReward", "DIAMOND_BLOCK");
        config.addDefault("SaturdayRewardAmount", 1);
        config.addDefault("Sound", "ENTITY_PLAYER_LEVELUP");
        config.addDefault("Particles", "true");
        config.addDefault("ParticleType", "HEART");
        config.addDefault("ParticleAmount", 75);
    }
    Calendar calendar = Calendar.getInstance();
    public Database database;
    public UpdateChecker updatechecker;
    public static Main getInstance(){
        return instance;
    }
    public void onEnable() {
        instance=this;
        // Built first, right after the instance is set, so the static YAML exists before any join
        // task reads it.
        database = new Database();
        cfile = new File(this.getDataFolder(), "config.yml");
        yazilar();
        // The callback gets the published version string and compares it with plugin.yml's; any
        // difference, older or newer, is reported as an update.
        new UpdateChecker(this, 105556).getVersion(version -> {
            if (this.getDescription().getVersion().equals(version)) {
                this.getLogger().info("There is not a new update available.");
            } else {
                this.getLogger().info("There is a new update available. https://www.spigotmc.org/resources/105556/");
            }
        });
        Bukkit.getPluginManager().registerEvents(this, this);
        getCommand("djr").setExecutor(this);
        saveDefaultConfig();
    }
    public void onDisable(){

    }
    /**
     * The three arguments are config key names, not values. With type "item", the player gets the
     * material named by the reward key, in the amount set by the amount key. With type "command",
     * the reward key's text runs as the console, with {player} replaced by the player's name. Any
     * other type gives nothing, yet the message, title, sound and particles below still run.
     */
    public void rewardsMain(Player player, String aDayType, String aDayReward, String aDayAmount) {
        if (config.getString(aDayType).equalsIgnoreCase("item")) {
            // Looks the material up by its constant name, such as DIAMOND.
            player.getInventory().addItem(new ItemStack(Material.getMaterial(config.getString(aDayReward)), config.getInt(aDayAmount)));
        } else if (config.getString(aDayType).equalsIgnoreCase("command")) {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), config.getString(aDayReward).replace("{player}", player.getName()));
        }
        player.sendRawMessage(ChatColor.translateAlternateColorCodes('&', config.getString("AwardReceivedMessage")));
        // Fades in and out over 1 tick each and stays for timeConvert ticks.
        player.sendTitle(ChatColor.translateAlternateColorCodes('&', config.getString("Title")), ChatColor.translateAlternateColorCodes('&', config.getString("Subtitle")), 1, timeConvert, 1);
        // Sound and particle names must match the Bukkit enum constants exactly, because valueOf
        // is used; the sound plays at volume 5 and pitch 5.
        player.playSound(player.getLocation(), Sound.valueOf(config.getString("Sound")), 5, 5);
        // The flag is read as a string, so any value other than true, in any letter case, turns
        // particles off.
        if (config.getString("Particles").equalsIgnoreCase("true")) {
            player.spawnParticle(Particle.valueOf(config.getString("ParticleType")), player.getLocation(), config.getInt("ParticleAmount"));
        }
    }
    Main plugin = Main.getInstance();
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        // Runs on the main thread after Delay seconds at 20 ticks each, so Delay 5 waits 100
        // ticks; Delay is read again on every join.
        Bukkit.getScheduler().runTaskLater(this, () -> {
            // The player may have left during the delay, and then nothing is stored or given.
            if(!e.getPlayer().isOnline()){
                return;
            }
            if(e.getPlayer().hasPermission("dailyjoinrewards.main")){
                new UpdateChecker(this, 105556).getVersion(version -> {
                    if (!this.getDescription().getVersion().equals(version)) {
                        e.getPlayer().sendMessage(ChatColor.AQUA + "There is a new update available for DailyJoinRewards. \n" + ChatColor.GOLD + "https://www.spigotmc.org/resources/105556/");
                    }
                });
            }
            // Refresh so the current day is used, not the day the plugin was loaded
            calendar = Calendar.getInstance();
            // Calendar numbers the days from SUNDAY as 1 to SATURDAY as 7, so a stored weekday
            // lies in 1 to 7.
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            // getInt gives 0 for a player with no entry, so a first join always differs from today
            // and is rewarded.
            int taken = Database.ymlCek().getInt(e.getPlayer().getUniqueId().toString());
            // A value above 7 cannot be a weekday, so it is reset to 0; it also differs from
            // today, so the reward still follows. Otherwise today is stored before the check,
            // which is harmless because taken keeps the old value.
            if (taken > 7) {
                Database.ymlCek().set(e.getPlayer().getUniqueId().toString(), 0);
            } else {
                Database.ymlCek().set(e.getPlayer().getUniqueId().toString(), day);
            }
            Database.ymlKaydet();
            // Say the stored day is 2 (Monday) and today is 3 (Tuesday): the Tuesday reward is
            // given and 3 is stored, and a second Tuesday join finds 3 and gives nothing. Only the
            // weekday is kept, so a player last rewarded on this same weekday a week earlier, with
            // no joins since, gets nothing.
            if (taken != day) {
                if (day == Calendar.SUNDAY) {
                    rewardsMain(e.getPlayer(), "SundayRewardType", "SundayReward", "SundayRewardAmount");
                } else if (day == Calendar.MONDAY){
                    rewardsMain(e.getPlayer(), "MondayRewardType", "MondayReward", "MondayRewardAmount");
                } else if (day == Calendar.TUESDAY){
                    rewardsMain(e.getPlayer(), "TuesdayRewardType", "TuesdayReward", "TuesdayRewardAmount");
                } else if (day == Calendar.WEDNESDAY){
                    rewardsMain(e.getPlayer(), "WednesdayRewardType", "WednesdayReward", "WednesdayRewardAmount");
                } else if (day == Calendar.THURSDAY){
                    rewardsMain(e.getPlayer(), "ThursdayRewardType", "ThursdayReward", "ThursdayRewardAmount");
                } else if (day == Calendar.FRIDAY){
                    rewardsMain(e.getPlayer(), "FridayRewardType", "FridayReward", "FridayRewardAmount");
                } else if (day == Calendar.SATURDAY){
                    rewardsMain(e.getPlayer(), "SaturdayRewardType", "SaturdayReward", "SaturdayRewardAmount");
                }
                // Stores today again, which also replaces a 0 written for an out-of-range value,
                // and saves so the result survives a restart.
                Database.ymlCek().set(e.getPlayer().getUniqueId().toString(), day);
                Database.ymlKaydet();
            }
        }, (20L * config.getInt("Delay")));
    }
    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args){
        // Only senders with the main permission get suggestions; returning null lets Bukkit fall
        // back to its default completion.
        if(cmd.getName().equalsIgnoreCase("djr") && sender.hasPermission("dailyjoinrewards.main")) {
            if(args.length == 1){
                List<String> arguments = new ArrayList<>();
                arguments.add("help");
                arguments.add("test");
                arguments.add("reload");
                return arguments;
            }
            if(args.length == 2 && args[0].equalsIgnoreCase("test")){
                List<String> arguments = new ArrayList<>();
                arguments.add("monday");
                arguments.add("tuesday");
                arguments.add("wednesday");
                arguments.add("thursday");
                arguments.add("friday");
                arguments.add("saturday");
                arguments.add("sunday");
                return arguments;
            }
        }
        return null;
    }
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
        // Branches are tried in order, and each pairs a subcommand with a permission, so a sender
        // lacking that permission falls through to later branches. A non-player reaching the end
        // only gets a log line. Every path returns true, so Bukkit never prints the usage text.
        if(cmd.getName().equalsIgnoreCase("djr")){
            if(args.length == 0 && sender.hasPermission("dailyjoinrewards.main")){
                sender.sendMessage(ChatColor.AQUA + "Daily Rewards Plugin Commands:\n" + ChatColor.RED + "- /djr help:" + ChatColor.WHITE + " Shows this menu\n" + ChatColor.RED + "- /djr reload:" + ChatColor.WHITE + " Reloads plugin's config.yml and database.yml\n" + ChatColor.RED + "- /djr test <DayName>:" + ChatColor.WHITE + " Tests specified day's login reward (For admins)");
                return true;
            } else if(args.length == 0){
                return true;
            } else if(args[0].equalsIgnoreCase("help") && sender.hasPermission("dailyjoinrewards.main")){
                sender.sendMessage(ChatColor.AQUA + "Daily Rewards Plugin Commands:\n" + ChatColor.RED + "- /djr help:" + ChatColor.WHITE + " Shows this menu\n" + ChatColor.RED + "- /djr reload:" + ChatColor.WHITE + " Reloads plugin's config.yml and database.yml\n" + ChatColor.RED + "- /djr test <DayName>:" + ChatColor.WHITE + " Tests specified day's login reward (For admins)");
                return true;
            } else if(args[0].equalsIgnoreCase("reload") && sender.hasPermission("dailyjoinrewards.reload")){
                // Saving the default recreates the missing config.yml, then both files are read
                // again from disk.
                if(!cfile.exists()) {
                    saveDefaultConfig();
                }
                // Replaces the config field with a fresh object read from disk, which rewardsMain
                // and the join task read from now on; timeConvert is not recomputed.
                config = YamlConfiguration.loadConfiguration(cfile);
                // The new object starts with no defaults, so they are added again.
                yazilar();
                // Writes straight to the shared static, so later ymlCek calls return the data just
                // read from database.yml.
                Database.maincfg = YamlConfiguration.loadConfiguration(Database.mainfile);
                sender.sendMessage(ChatColor.GREEN + "Plugin reloaded successfully! (database.yml and config.yml)");
                return true;
            } else if(sender.hasPermission("dailyjoinrewards.test") && sender instanceof Player){
                Player playert = (Player)sender;
                if(args.length == 1 && args[0].equalsIgnoreCase("test")){
                    playert.sendMessage(ChatColor.RED + "You must specify a day.");
                }
                if(args.length == 2 && args[0].equalsIgnoreCase("test")){
                    if(args[1].equalsIgnoreCase("monday")){
                        rewardsMain(playert, "MondayRewardType", "MondayReward", "MondayRewardAmount");
                    } else if(args[1].equalsIgnoreCase("tuesday")){
                        rewardsMain(playert, "TuesdayRewardType", "TuesdayReward", "TuesdayRewardAmount");
                    } else if(args[1].equalsIgnoreCase("wednesday")){
                        rewardsMain(playert, "WednesdayRewardType", "WednesdayReward", "WednesdayRewardAmount");
                    } else if(args[1].equalsIgnoreCase("thursday")){
                        rewardsMain(playert, "ThursdayRewardType", "ThursdayReward", "ThursdayRewardAmount");
                    } else if(args[1].equalsIgnoreCase("friday")){
                        rewardsMain(playert, "FridayRewardType", "FridayReward", "FridayRewardAmount");
                    } else if(args[1].equalsIgnoreCase("saturday")){
                        rewardsMain(playert, "SaturdayRewardType", "SaturdayReward", "SaturdayRewardAmount");
                    } else if(args[1].equalsIgnoreCase("sunday")){
                        rewardsMain(playert, "SundayRewardType", "SundayReward", "SundayRewardAmount");
                    }
                }
                return true;
            } else if(!(sender instanceof Player)){
                getLogger().info("This command can only use in-game.");
            }
        }
        return true;
    }
}
