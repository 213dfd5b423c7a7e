// Stand-in for the Bukkit API's server access, for the stand-in server.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public final class Bukkit {

    private static final BukkitScheduler scheduler = new BukkitScheduler() {
        @Override
        public BukkitTask runTask(Plugin plugin, Runnable task) {
            // Runs the task at once on the caller's thread, even for runTaskAsynchronously; Bukkit
            // runs it on a later tick or on another thread.
            try {
                task.run();
            } catch (RuntimeException ex) {
                plugin.getLogger().log(Level.WARNING, "A task failed", ex);
            }
            return new BukkitTask() {};
        }

        @Override
        public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
            return runTask(plugin, task);
        }
    };

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return List.of(StandInServer.PLAYER);
    }

    public static boolean getOnlineMode() {
        return false;
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static String getName() {
        return "StandInServer";
    }
}
