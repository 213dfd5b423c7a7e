/*
 * Handles /blockpic list. It checks permission and then sends the sender each image name as its
 * own message, or a single notice when there are none. Any extra arguments are ignored.
 */
package me.brilazo.blockpic.commands;

import java.util.List;

import me.brilazo.blockpic.services.FileManagerService;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public class ListCommand extends SubCommand {

    private final String EMPTY_MESSAGE = "Empty! No images found :(";

    private FileManagerService fileManagerService;

    public ListCommand(JavaPlugin plugin, FileManagerService fileManagerService) {
        super(plugin);

        this.fileManagerService = fileManagerService;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String s, @NotNull String[] args) {

        if(!commandSender.hasPermission(getPermission())) {
            commandSender.sendMessage(PERMISSION_MESSAGE + getPermission());
            return true;
        }

        listImagesToSender(commandSender);
        return true;
    }

    private void listImagesToSender(CommandSender commandSender) {
        var imageNames = fileManagerService.listImages();
        for(var name : imageNames) {
            commandSender.sendMessage(name);
        }

        // Checked after the loop: an empty listing sends nothing in the loop, so the notice is the
        // only output.
        if(imageNames.isEmpty()) {
            commandSender.sendMessage(EMPTY_MESSAGE);
        }

    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String s, @NotNull String[] strings) {
        // Returning null lets Bukkit fall back to its default player-name completion.
        return null;
    }

    @Override
    public String getPermission() {
        return "blockpic.list";
    }
}
