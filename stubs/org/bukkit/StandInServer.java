// Stand-in for a Minecraft server: loads the plug-in that plugin.yml names and passes typed commands to it.
package org.bukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer {

    private static final Map<List<Integer>, Material> blocks = new HashMap<>();

    private static final World WORLD = (x, y, z) -> new Block() {
        @Override
        public Material getType() {
            return blocks.getOrDefault(List.of(x, y, z), Material.AIR);
        }

        @Override
        public void setType(Material type) {
            if (getType() == type) return;
            blocks.put(List.of(x, y, z), type);
            System.out.println("block " + x + " " + y + " " + z + " " + type);
        }
    };

    private static final CommandSender CONSOLE = new Sender("console");

    static final Player PLAYER = new OnlinePlayer();

    private static class Sender implements CommandSender {
        private final String name;

        Sender(String name) {
            this.name = name;
        }

        @Override
        public void sendMessage(String message) {
            System.out.println("[" + name + "] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            // Every sender here holds every permission, unlike a real server, where that depends
            // on what the sender was granted.
            return true;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    private static class OnlinePlayer extends Sender implements Player {
        private final UUID uuid = UUID.randomUUID();

        OnlinePlayer() {
            super("player");
        }

        @Override
        public UUID getUniqueId() {
            return uuid;
        }

        @Override
        public Location getLocation() {
            // Always 0, 64, 0 in the same world, unlike a real player, whose location follows
            // where it stands.
            return new Location(WORLD, 0, 64, 0);
        }
    }

    /** Loads and enables the plug-in, in a world where no block is set yet. */
    public static JavaPlugin load() throws ReflectiveOperationException {
        System.setProperty("bstats.relocatecheck", "false");
        blocks.clear();
        Map<String, Object> yml = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
        var plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.setEnabled(true);
        return plugin;
    }

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        var plugin = load();
        var in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            var tab = line.endsWith("\t");
            var sender = line.startsWith("/") ? PLAYER : CONSOLE;
            var words = line.substring(line.startsWith("/") ? 1 : 0, line.length() - (tab ? 1 : 0)).split(" ", -1);
            var command = plugin.getCommand(words[0]);
            var commandArgs = Arrays.copyOfRange(words, 1, words.length);
            try {
                if (command == null) System.out.println("Unknown command.");
                else if (tab) System.out.println(command.tabComplete(sender, words[0], commandArgs));
                else command.execute(sender, words[0], commandArgs);
            } catch (RuntimeException ex) {
                plugin.getLogger().log(Level.SEVERE, "Command failed: " + line, ex);
            }
        }
        plugin.setEnabled(false);
    }
}
