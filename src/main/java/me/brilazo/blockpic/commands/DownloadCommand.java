/*
 * Handles /blockpic download. After the permission and argument-count checks, it passes the URL,
 * the output name and the sender to a DownloadTask run asynchronously, so the command returns at
 * once. Unlike create and undo, any sender may use it, not only players.
 */
package me.brilazo.blockpic.commands;

import java.util.List;

import me.brilazo.blockpic.tasks.DownloadTask;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public class DownloadCommand extends SubCommand {

    private final String USAGE_MESSAGE = "Usage: /blockpic download <url> <outputName>";

    public DownloadCommand(JavaPlugin plugin) {
        super(plugin);
    }

    @Override
    public String getPermission() {
        return "blockpic.download";
    }

    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String s, @NotNull String[] args) {
        if(!commandSender.hasPermission(getPermission())) {
            commandSender.sendMessage(PERMISSION_MESSAGE + getPermission());
            return true;
        }

        // Arguments after the second are ignored.
        if(args.length < 2) {
            commandSender.sendMessage(USAGE_MESSAGE);
            return true;
        }

        var url = args[0];
        var outputName = args[1];

        Bukkit.getScheduler().runTaskAsynchronously(plugin,
                new DownloadTask(plugin, commandSender, url, outputName));

        return true;
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String s, @NotNull String[] strings) {
        // Returning null lets Bukkit fall back to its default completion, which lists online
        // player names.
        return null;
    }
}
