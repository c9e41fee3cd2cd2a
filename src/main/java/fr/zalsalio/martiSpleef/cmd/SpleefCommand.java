package fr.zalsalio.martiSpleef.cmd;

import fr.zalsalio.martiSpleef.arena.ArenaManager;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * One executor serves both joinarena and leavespleef. It dispatches on the registered command
 * name, so an alias reaches the same branch.
 */
public class SpleefCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Vérifie si l'expéditeur est un joueur
        if (!(sender instanceof Player)) {
            sender.sendMessage("Seuls les joueurs peuvent exécuter cette commande.");
            return true;
        }

        Player player = (Player) sender;

        // Si la commande est /joinarena
        if (command.getName().equalsIgnoreCase("joinarena")) {
            // Exactly one argument is required. Extra arguments get the usage message.
            if (args.length == 1) {
                String arenaID = args[0];

                // Appelle la méthode joinQueue de l'ArenaManager avec l'arenaID spécifié
                ArenaManager.getInstance().joinQueue(player, arenaID);
            } else {
                // Si l'arenaID est manquant
                player.sendMessage(ChatColor.RED + "Utilisation: /joinspleef <arenaID>");
            }
            return true;
        }

        // Si la commande est /leavespleef
        if (command.getName().equalsIgnoreCase("leavespleef")) {
            if (args.length == 1) {
                String arenaID = args[0];

                // Appelle la méthode leaveQueue de l'ArenaManager avec l'arenaID spécifié
                ArenaManager.getInstance().leaveQueue(player, arenaID);
            } else {
                // Si l'arenaID est manquant
                player.sendMessage(ChatColor.RED + "Utilisation: /leavespleef <arenaID>");
            }
            return true;
        }

        // False for any other command name, so Bukkit shows its usage text.
        return false;
    }
}
