// Stand-in for the Bukkit API's JavaPlugin: reads plugin.yml and the bundled config.yml from the class path.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {

    /**
     * Reads plugin.yml off the class path itself, whereas Bukkit's JavaPlugin gets its description
     * from the plugin class loader and refuses construction outside it.
     */
    private final Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
    /**
     * The data folder is plugins/name under the working directory, not beside the plugin jar as in
     * Bukkit.
     */
    private final File dataFolder = new File("plugins", (String) yml.get("name"));
    private final PluginDescriptionFile description = new PluginDescriptionFile(String.valueOf(yml.get("version")));
    private final Logger logger = Logger.getLogger((String) yml.get("name"));
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;
    private boolean enabled;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable(); else onDisable();
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
            Map<String, Object> defaults = new Yaml().load(getClass().getResourceAsStream("/config.yml"));
            defaults.forEach(config::addDefault);
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException ex) {
            logger.log(Level.SEVERE, "Could not save config.yml", ex);
        }
    }

    public void saveDefaultConfig() {
        var file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        try {
            dataFolder.mkdirs();
            Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
        } catch (IOException ex) {
            logger.log(Level.SEVERE, "Could not save config.yml", ex);
        }
    }

    @SuppressWarnings("unchecked")
    public PluginCommand getCommand(String name) {
        var declared = (Map<String, Map<String, String>>) yml.get("commands");
        if (!declared.containsKey(name)) return null;
        return commands.computeIfAbsent(name, key -> new PluginCommand(declared.get(key).get("usage")));
    }
}
