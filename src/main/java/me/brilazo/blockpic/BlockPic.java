/*
 * Entry point of the Bukkit plugin. It builds the shared services once, as fields, and hands those
 * same instances to the command tree, so the create and undo subcommands read and write one draw
 * cache. Enabling runs four steps in order: the update check, metrics, config and folder setup,
 * and command registration.
 */
package me.brilazo.blockpic;

import java.io.File;

import me.brilazo.blockpic.commands.BlockPicCommand;
import me.brilazo.blockpic.services.DrawCacheService;
import me.brilazo.blockpic.services.FileManagerService;
import me.brilazo.blockpic.services.ImageMapperService;
import me.brilazo.blockpic.utils.ImageUtils;
import me.brilazo.blockpic.utils.UpdateChecker;
import org.bstats.bukkit.Metrics;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class BlockPic extends JavaPlugin {

    /**
     * Each service is created once when the plugin object is built, and every subcommand that
     * needs one receives this same instance.
     */
    private final FileManagerService fileManagerService = new FileManagerService(this);
    private final ImageUtils imageUtils = new ImageUtils();
    private final ImageMapperService imageMapperService = new ImageMapperService();
    private final DrawCacheService drawCacheService = new DrawCacheService();

    @Override
    public void onEnable() {
        checkForUpdates();
        setupMetrics();
        init();
        registerCommands();
    }

    @Override
    public void onDisable() {
    }

    private void init() {
        this.saveDefaultConfig();
        FileConfiguration config = this.getConfig();
        // saveDefaultConfig writes the bundled config only when no file exists. Turning on
        // copyDefaults and saving again also adds any keys that are missing from an existing file,
        // such as max-blocks, which CreateCommand reads.
        config.options().copyDefaults(true);
        this.saveConfig();

        File imagesFile = new File(this.getDataFolder(), "images");
        // mkdir creates only the last directory level, and nothing happens if the folder is
        // already there.
        if(!imagesFile.exists()) imagesFile.mkdir();
    }

    private void checkForUpdates() {
        // The version is fetched through a callback. It is compared case-insensitively with the
        // version declared in plugin.yml, so any difference is reported as an available update.
        new UpdateChecker(this, 106373).getVersion(latestVersion -> {
            if(latestVersion.equalsIgnoreCase(this.getDescription().getVersion())) {
                this.getLogger().info("The plugin is updated to the latest version.");
            } else {
                this.getLogger().info("There is a new update available! https://www.spigotmc.org/resources/blockpic-convert-pictures-to-blocks.106373/");
            }
        });
    }

    private void setupMetrics() {
        int pluginId = 16915;
        Metrics metrics = new Metrics(this, pluginId);
    }

    private void registerCommands() {
        var blockPicCommand = new BlockPicCommand(this, fileManagerService, imageUtils, imageMapperService, drawCacheService);

        // getCommand returns null unless blockpic is declared in plugin.yml. The same object
        // serves as both executor and tab completer.
        this.getCommand("blockpic").setExecutor(blockPicCommand);
        this.getCommand("blockpic").setTabCompleter(blockPicCommand);
    }

}
