/*
 * Fetches the newest published version of a resource without blocking the server thread and passes
 * it to a callback. The consumer gets the first whitespace-separated token of the response, and it
 * runs on the async worker thread. If the response is empty or an IOException occurs, the consumer
 * is never called.
 */
package org.renlania;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class UpdateChecker {
    private final JavaPlugin plugin;
    private final int resourceId;
    public UpdateChecker(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }
    public void getVersion(final Consumer<String> consumer) {
        Bukkit.getScheduler().runTaskAsynchronously(this.plugin, () -> {
            // Setting dailyjoinrewards.updateUrl replaces this base. The resource id is appended
            // directly, so a base that is a folder's file URI names a file inside that folder.
            String base = System.getProperty("dailyjoinrewards.updateUrl", "https://api.spigotmc.org/legacy/update.php?resource=");
            try (InputStream inputStream = new URL(base + this.resourceId).openStream(); Scanner scanner = new Scanner(inputStream)) {
                if (scanner.hasNext()) {
                    consumer.accept(scanner.next());
                }
            } catch (IOException exception) {
                plugin.getLogger().info("Unable to check for updates: " + exception.getMessage());
            }
        });
    }
}
