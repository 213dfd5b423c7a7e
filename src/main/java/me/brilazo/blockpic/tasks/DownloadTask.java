/*
 * Runnable that streams a URL's response body into images/outputName under the plugin's data
 * folder, replacing any file there, and messages the sender with the outcome. Any IOException,
 * from a URL with no protocol to a failed write, becomes a failure message and is not rethrown.
 */
package me.brilazo.blockpic.tasks;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Saves what a URL serves into the images folder, replacing a file of the same name, and tells
 * the sender how it went.
 */
public class DownloadTask implements Runnable {

    private final JavaPlugin plugin;
    private final CommandSender commandSender;
    private final String url;
    private final String outputName;

    public DownloadTask(JavaPlugin plugin, CommandSender commandSender, String url, String outputName) {
        this.plugin = plugin;
        this.commandSender = commandSender;
        this.url = url;
        this.outputName = outputName;
    }

    @Override
    public void run() {
        // The images folder is not created here; if it is missing, Files.copy throws and the
        // sender gets the failure message.
        var output = new File(new File(plugin.getDataFolder(), "images"), outputName);
        try(var in = new URL(url).openStream()) {
            Files.copy(in, output.toPath(), StandardCopyOption.REPLACE_EXISTING);
            commandSender.sendMessage("Downloaded " + outputName);
        } catch(IOException ex) {
            commandSender.sendMessage("Download failed: " + ex);
        }
    }
}
