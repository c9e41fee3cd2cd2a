/*
 * Lets a player with the createarena permission build an arena from six arguments: an ID, block
 * coordinates x y z, a layer count and a size. The center is placed in the sender's current world.
 * The arena is created through the ArenaManager, then read back by ID and saved with the plugin's
 * FileManager. Each rejection returns false, which also makes Bukkit send the command's usage
 * text.
 */
package fr.zalsalio.martiSpleef.cmd;

import fr.zalsalio.martiSpleef.MSpleef;
import fr.zalsalio.martiSpleef.arena.ArenaManager;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CreateArenaCommand implements CommandExecutor {

    private final ArenaManager arenaManager;

    public CreateArenaCommand(ArenaManager arenaManager) {
        this.arenaManager = arenaManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Cette commande ne peut être exécutée que par un joueur.");
            return false;
        }

        Player player = (Player) sender;

        if (!player.hasPermission("martispleef.createarena")) {
            player.sendMessage(ChatColor.RED + "Vous n'avez pas la permission de créer une arène.");
            return false;
        }

        if (args.length != 6) {
            player.sendMessage(ChatColor.RED + "Utilisation correcte : /createarena <arenaID> <x> <y> <z> <maxLayers> <maxSize>");
            return false;
        }

        String arenaID = args[0];
        int x, y, z, maxLayers, maxSize;

        // One bad value stops the whole command: for example "10.5" or "~" fails parseInt and
        // nothing is created.
        try {
            x = Integer.parseInt(args[1]);
            y = Integer.parseInt(args[2]);
            z = Integer.parseInt(args[3]);
            maxLayers = Integer.parseInt(args[4]);
            maxSize = Integer.parseInt(args[5]);
        } catch (NumberFormatException e) {
            player.sendMessage(ChatColor.RED + "Les coordonnées et les valeurs doivent être des nombres entiers.");
            return false;
        }

        Location center = new Location(player.getWorld(), x, y, z);

        // This must run before the save, because the save reads the new arena back from the
        // manager by the same ID.
        arenaManager.createArena(center, maxLayers, maxSize, arenaID);

        // Enregistrer l'arène via le FileManager
        MSpleef.getInstance().getFileManager().saveArena(arenaID, arenaManager.getArena(arenaID));

        player.sendMessage(ChatColor.GREEN + "L'arène " + arenaID + " a été créée avec succès !");

        return true;
    }
}
