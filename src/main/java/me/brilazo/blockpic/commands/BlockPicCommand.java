/*
 * Dispatches /blockpic. The first argument is looked up in a map of subcommand handlers filled in
 * the constructor, and the matching handler receives the remaining arguments with the first
 * removed. Tab completion suggests subcommand names by prefix until a known subcommand name is
 * followed by more arguments; from then on it delegates to that subcommand. Each subcommand is
 * built here with the shared services it needs.
 */
package me.brilazo.blockpic.commands;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.brilazo.blockpic.services.DrawCacheService;
import me.brilazo.blockpic.services.FileManagerService;
import me.brilazo.blockpic.services.ImageMapperService;
import me.brilazo.blockpic.utils.ImageUtils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public class BlockPicCommand implements TabExecutor {

    /**
     * Keys are exact, case-sensitive names, and lookups use args[0] exactly as typed, so "LIST"
     * finds no handler.
     */
    private final Map<String, SubCommand> subcommands = new HashMap<>();

    private final JavaPlugin plugin;
    private final ImageUtils imageUtils;
    private final ImageMapperService imageMapperService;
    private final DrawCacheService drawCacheService;

    public BlockPicCommand(JavaPlugin plugin, FileManagerService fileManagerService,
                           ImageUtils imageUtils, ImageMapperService imageMapperService,
                           DrawCacheService drawCacheService) {
        this.plugin = plugin;
        this.imageUtils = imageUtils;
        this.imageMapperService = imageMapperService;
        this.drawCacheService = drawCacheService;

        subcommands.put("list", new ListCommand(plugin, fileManagerService));
        subcommands.put("create", new CreateCommand(plugin, fileManagerService, imageUtils, imageMapperService, drawCacheService));
        subcommands.put("download", new DownloadCommand(plugin));
        subcommands.put("undo", new UndoCommand(plugin, drawCacheService, fileManagerService, imageUtils, imageMapperService));
    }

    /**
     * Requires at least one element, because a length of 0 would make the new array size -1.
     * onCommand checks length before calling this.
     */
    private String[] removeFirstArg(String[] args) {
        var newArgs = new String[args.length-1];
        System.arraycopy(args, 1, newArgs, 0, args.length-1);
        return newArgs;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String s, @NotNull String[] args) {

        // Returning false makes Bukkit show the usage text from plugin.yml, so console senders get
        // that instead of running a subcommand.
        if(!(commandSender instanceof Player)) {
            return false;
        }

        if (args.length == 0) {
            return false;
        }

        var sc = subcommands.get(args[0]);
        if(sc == null) return false;

        // The subcommand name itself is passed as the label. For example, "/blockpic create a.png
        // 10 20" reaches CreateCommand as ["a.png", "10", "20"].
        return sc.onCommand(commandSender, command, args[0], removeFirstArg(args));
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {

        // args[0] is read before any length check, so this relies on Bukkit always passing at
        // least the partial current word.
        var sc = subcommands.get(args[0]);
        // Example: ["cr"] gives ["create"]. ["create", ""] delegates with [""], so image names are
        // suggested.
        if(sc == null || args.length == 1) {
            return subcommands.keySet().stream().filter(ss -> ss.startsWith(args[0])).toList();
        }

        return sc.onTabComplete(commandSender, command, alias, removeFirstArg(args));
    }
}
