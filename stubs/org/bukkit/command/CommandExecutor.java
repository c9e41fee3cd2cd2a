package org.bukkit.command;

/** Stand-in for the Paper API's CommandExecutor. */
public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
