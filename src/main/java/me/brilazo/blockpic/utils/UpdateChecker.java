package me.brilazo.blockpic.utils;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks SpigotMC's version API for the newest version of a resource.
 */
public class UpdateChecker {

    private final JavaPlugin plugin;
    private final int resourceId;

    public UpdateChecker(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    /**
     * Hands the newest version's text to the consumer, off the main thread; when the request
     * fails it logs why and the consumer is not called.
     */
    public void getVersion(Consumer<String> consumer) {
        // The consumer runs on this async thread too, so it must not change the world.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try(var in = new URL("https://api.spigotmc.org/legacy/update.php?resource=" + resourceId).openStream()) {
                // The body is passed as it is, without trimming.
                consumer.accept(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch(IOException ex) {
                // Logged at info level only, and the consumer is not called.
                plugin.getLogger().info("Unable to check for updates: " + ex);
            }
        });
    }
}
