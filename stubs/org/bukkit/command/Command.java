package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Paper API's plug-in command, declared in plugin.yml: runs its executor (the
 * plug-in itself when none is set) and sends the usage when that returns false.
 */
public class Command {

    private final String name;
    private final String usage;
    private final JavaPlugin owner;
    private CommandExecutor executor;
    private TabCompleter completer;

    public Command(String name, String usage, JavaPlugin owner) {
        this.name = name;
        this.usage = usage;
        this.owner = owner;
    }

    public String getName() { return name; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }

    public boolean execute(CommandSender sender, String label, String[] args) {
        // There is no permission check before the executor runs. Paper refuses a sender who lacks
        // the command's permission.
        boolean handled = (executor != null ? executor : owner).onCommand(sender, this, label, args);
        if (!handled && usage != null) {
            for (String line : usage.replace("<command>", label).split("\n")) {
                sender.sendMessage(line);
            }
        }
        return handled;
    }

    /** Without a completer, or when it answers null, the online players' names are offered. */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> completions = completer == null ? null : completer.onTabComplete(sender, this, alias, args);
        if (completions != null) return completions;
        List<String> names = new ArrayList<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getName().toLowerCase().startsWith(args[args.length - 1].toLowerCase())) names.add(player.getName());
        }
        return names;
    }
}
