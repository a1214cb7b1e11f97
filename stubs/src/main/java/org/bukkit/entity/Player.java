// Stand-in for the Bukkit API: an op has every permission; all a player receives is printed.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final String name;
    private final boolean op;
    private final Location location = new Location();
    private final PlayerInventory inventory = new PlayerInventory(this);
    private boolean online = true;
    public Player(String name, boolean op) {
        this.name = name;
        this.op = op;
    }
    public String getName() {
        return name;
    }
    /**
     * Always the offline-mode id derived from the name; an online-mode server gives the account's
     * own id.
     */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }
    public PlayerInventory getInventory() {
        return inventory;
    }
    public Location getLocation() {
        return location;
    }
    public boolean isOnline() {
        return online;
    }
    public void quit() {
        online = false;
    }
    /**
     * The permission name is ignored, so unlike Bukkit a non-op is refused even permissions that
     * default to everyone.
     */
    public boolean hasPermission(String name) {
        return op;
    }
    public void sendMessage(String message) {
        receive(message);
    }
    public void sendRawMessage(String message) {
        receive(message);
    }
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        receive("title " + title + " / " + subtitle + " (" + fadeIn + ", " + stay + ", " + fadeOut + " ticks)");
    }
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        receive("sound " + sound);
    }
    public void spawnParticle(Particle particle, Location location, int count) {
        receive("particles " + count + " " + particle);
    }
    public void receive(String text) {
        Bukkit.getServer().log(name + ": " + text.replace("\n", "\n" + name + ": "));
    }
}
