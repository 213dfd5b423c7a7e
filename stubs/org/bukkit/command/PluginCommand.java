// Stand-in for the Bukkit API's PluginCommand: a command that plugin.yml declares.
package org.bukkit.command;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class PluginCommand extends Command {

    private final String usage;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String usage) {
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        // There is no permission or enabled-plug-in check here, unlike Bukkit's execute, which
        // tests both before calling the executor.
        if (!executor.onCommand(sender, this, label, args)) sender.sendMessage(usage.replace("<command>", label));
        return true;
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        var completions = completer.onTabComplete(sender, this, alias, args);
        if (completions != null) return completions;
        return Bukkit.getOnlinePlayers().stream().map(Player::getName).filter(name -> name.startsWith(args[args.length - 1])).toList();
    }
}
