// Stand-in for the Bukkit API's YamlConfiguration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    @Override
    public YamlConfigurationOptions options() {
        return options;
    }

    public static YamlConfiguration loadConfiguration(File file) {
        var config = new YamlConfiguration();
        // Every read error is silent here; Bukkit logs those other than a missing file.
        try (var in = new FileInputStream(file)) {
            Map<String, Object> map = new Yaml().load(in);
            if (map != null) config.values.putAll(map);
        } catch (IOException ignored) {
            // A missing file is an empty configuration.
        }
        return config;
    }
}
