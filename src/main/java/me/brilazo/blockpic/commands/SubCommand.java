/*
 * Base for every /blockpic subcommand: it holds the plugin used for scheduling tasks and the
 * permission-denied prefix, and each subclass supplies its own permission node.
 */
package me.brilazo.blockpic.commands;

import org.bukkit.command.TabExecutor;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class SubCommand implements TabExecutor {

    protected JavaPlugin plugin;

    public SubCommand(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public abstract String getPermission();

    protected String PERMISSION_MESSAGE = "You don't have permission: ";

}
