/*
 * Handles /blockpic create. It checks permission, argument count, that the image exists, that both
 * sizes are numbers and the block-area limit. It then stores a DrawModel for the player in the
 * draw cache and runs a DrawTask asynchronously with the flag false; UndoCommand reruns the cached
 * model with true. Tab completion offers image names for the first argument and the placeholder
 * words width and height for the next two.
 */
package me.brilazo.blockpic.commands;

import java.util.ArrayList;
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

public class CreateCommand extends SubCommand {

    private final String USAGE_MESSAGE = "Usage /blockpic create <image.png/jpg> <width> <height>";
    private final String IMAGE_NOT_FOUND_MESSAGE = "Image not found! Use \"/blockpic list\" to list images";
    private final String DRAW_TOO_BIG_MESSAGE = "Draw too big! Decrease the total area.";

    private final FileManagerService fileManagerService;
    private final ImageUtils imageUtils;
    private final ImageMapperService imageMapperService;
    private final DrawCacheService drawCacheService;

    /**
     * Read once in the constructor, so config changes are not picked up until a new instance is
     * built. A missing key reads as 0, which rejects every positive area.
     */
    private final int MAX_BLOCKS;

    public CreateCommand(JavaPlugin plugin,
                         FileManagerService fileManagerService,
                         ImageUtils imageUtils,
                         ImageMapperService imageMapperService,
                         DrawCacheService drawCacheService) {
        super(plugin);

        this.fileManagerService = fileManagerService;
        this.imageUtils = imageUtils;
        this.imageMapperService = imageMapperService;
        this.drawCacheService = drawCacheService;

        this.MAX_BLOCKS = plugin.getConfig().getInt("max-blocks");
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String s, @NotNull String[] args) {
        var list = new ArrayList<String>();

        // Argument count means position: 1 while typing the file name, 2 for width, 3 for height.
        // Beyond three, no suggestions are given.
        if(args.length > 3) return list;
        if(args.length > 1) {
            list.add((args.length == 2) ? "width" : "height");
            return list;
        }

        // Without any argument the prefix is empty, so every image name matches.
        var current = args.length == 1 ? args[0] : "";

        var images = fileManagerService.listImages();
        return  images.stream().filter(im -> im.startsWith(current)).toList();
    }

    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String s, @NotNull String[] args) {
        // Only players can draw, because the drawing is anchored at the player's location.
        if(commandSender instanceof Player player) {

            if(!player.hasPermission(getPermission())) {
                player.sendMessage(PERMISSION_MESSAGE + getPermission());
                return true;
            }

            if(args.length < 3) {
                player.sendMessage(USAGE_MESSAGE);
                return true;
            }

            var fileName = args[0];
            // The name must exactly match an entry from the image listing, extension included.
            if(!fileManagerService.listImages().contains(fileName)) {
                player.sendMessage(IMAGE_NOT_FOUND_MESSAGE);
                return true;
            }

            int width;
            int height;
            try{
                // Non-numeric text and values outside the int range both throw here and show the
                // usage message.
                width = Integer.parseInt(args[1]);
                height = Integer.parseInt(args[2]);
            }catch(Exception ex) {
                player.sendMessage(USAGE_MESSAGE);
                return true;
            }

            // long so that large sizes cannot overflow past the limit
            var area = (long) width*height;
            // Example: 300 x 300 = 90,000 blocks, rejected when max-blocks is below that. An area
            // equal to the limit is allowed.
            if(area > MAX_BLOCKS) {
                player.sendMessage(DRAW_TOO_BIG_MESSAGE);
                return true;
            }

            // The position is captured when the command runs, so moving afterwards does not shift
            // the drawing.
            var drawModel = new DrawModel(player.getLocation(), fileName, width, height);

            // The model is cached under the player's UUID before the task is scheduled, so
            // /blockpic undo can find this exact model.
            drawCacheService.addCache(player.getUniqueId(), drawModel);
            // The task runs off the main server thread. false marks a normal draw, as opposed to
            // the undo pass.
            Bukkit.getScheduler().runTaskAsynchronously(plugin,
                    new DrawTask(plugin, fileManagerService, imageUtils, imageMapperService, drawModel, false));

            return true;
        }

        return false;
    }

    @Override
    public String getPermission() {
        return "blockpic.create";
    }
}
