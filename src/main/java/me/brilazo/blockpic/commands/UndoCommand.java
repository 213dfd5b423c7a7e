/*
 * Handles /blockpic undo. It looks up the player's last cached DrawModel and reruns DrawTask on it
 * with the flag true, then removes the cache entry. A second undo without a new create therefore
 * reports that no draw was found. Only players can use it, because the cache is keyed by player
 * UUID.
 */
package me.brilazo.blockpic.commands;

import java.util.List;

import me.brilazo.blockpic.data.DrawModel;
import me.brilazo.blockpic.services.DrawCacheService;
import me.brilazo.blockpic.services.FileManagerService;
import me.brilazo.blockpic.services.ImageMapperService;
import me.brilazo.blockpic.tasks.DrawTask;
import me.brilazo.blockpic.utils.ImageUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public class UndoCommand extends SubCommand {

    private final String NOT_FOUND_MESSAGE = "Last draw not found.";

    private final DrawCacheService drawCacheService;
    private final FileManagerService fileManagerService;
    private final ImageUtils imageUtils;
    private final ImageMapperService imageMapperService;

    public UndoCommand(JavaPlugin plugin, DrawCacheService drawCacheService, FileManagerService fileManagerService, ImageUtils imageUtils, ImageMapperService imageMapperService) {
        super(plugin);

        this.drawCacheService = drawCacheService;
        this.fileManagerService = fileManagerService;
        this.imageUtils = imageUtils;
        this.imageMapperService = imageMapperService;
    }

    @Override
    public String getPermission() {
        return "blockpic.undo";
    }

    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String s, @NotNull String[] strings) {
        // Non-players get false, so Bukkit shows the usage text from plugin.yml.
        if(commandSender instanceof Player player) {

            if(!player.hasPermission(getPermission())) {
                player.sendMessage(PERMISSION_MESSAGE + getPermission());
                return true;
            }

            // The result is null when this player has no cached draw, for example before any
            // create or after an earlier undo.
            DrawModel drawModel = drawCacheService.getCacheIfPresent(player.getUniqueId());

            if(drawModel == null) {
                player.sendMessage(NOT_FOUND_MESSAGE);
                return true;
            }

            // The task is given the model reference directly, so removing the cache entry just
            // after scheduling does not take the model away from it.
            Bukkit.getScheduler().runTaskAsynchronously(plugin,
                    new DrawTask(plugin, fileManagerService, imageUtils, imageMapperService, drawModel, true));

            drawCacheService.removeCache(player.getUniqueId());

            return true;
        }
        return false;
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String s, @NotNull String[] strings) {
        // Returning null lets Bukkit fall back to its default completion.
        return null;
    }
}
