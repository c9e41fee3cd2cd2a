package fr.zalsalio.martiSpleef.cmd;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class CreateArenaTabCompleter implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {

        // Console senders and players without permission get an empty list.
        List<String> suggestions = new ArrayList<>();

        if (!(sender instanceof Player)) {
            return suggestions;
        }

        Player player = (Player) sender;

        if (!player.hasPermission("martispleef.createarena")) {
            return suggestions;
        }

        // Si args.length == 1, cela signifie que vous êtes en train de taper l'ID de l'arène
        // On ne propose aucune suggestion pour l'instant car c'est vous qui choisissez le nom.
        if (args.length == 1) {
            return suggestions;
        }

        // Si args.length est entre 2 et 4, on suggère des coordonnées basées sur la position du joueur
        if (args.length >= 2 && args.length <= 4) {
            // Argument positions 2, 3 and 4 are x, y and z.
            String currentArg = args[args.length - 1]; // Récupère le dernier argument tapé par le joueur

            // Empêche la répétition si c'est déjà une coordonnée
            try {
                // Si l'argument est déjà un nombre, pas d'autocomplétion supplémentaire
                Integer.parseInt(currentArg);
                // Once the current argument is a number, nothing more is suggested.
                return suggestions;
            } catch (NumberFormatException e) {
                // Si ce n'est pas un nombre, on propose des coordonnées basées sur la position du joueur

                int currentX = player.getLocation().getBlockX();
                if (args.length == 2) { // Pour x
                    // A player standing at block X 100 gets 101 and 99. For Y, only the block
                    // above is offered.
                    suggestions.add(String.valueOf(currentX + 1));
                    suggestions.add(String.valueOf(currentX - 1));
                } else if (args.length == 3) { // Pour y (suggestions basées sur la position Y du joueur)
                    suggestions.add(String.valueOf(player.getLocation().getBlockY() + 1));
                } else if (args.length == 4) { // Pour z
                    suggestions.add(String.valueOf(player.getLocation().getBlockZ() + 1));
                    suggestions.add(String.valueOf(player.getLocation().getBlockZ() - 1));
                }
            }
        }

        // Si args.length == 5, on suggère maxLayers (nombre de couches)
        if (args.length == 5) {
            // These are fixed presets, offered whatever has been typed so far.
            suggestions.add("3");
            suggestions.add("5");
            suggestions.add("7");
        }

        // Si args.length == 6, on suggère maxSize (taille maximale de l'arène)
        if (args.length == 6) {
            suggestions.add("10");
            suggestions.add("15");
            suggestions.add("20");
        }

        return suggestions;
    }
}
