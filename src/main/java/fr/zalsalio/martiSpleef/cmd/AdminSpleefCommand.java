/*
 * Handles an admin command that takes an arena ID plus either a player name, "*" or "start". The
 * arena and its queue are both looked up by that same ID from the ArenaManager singleton, and the
 * command stops if either is missing. Any target other than a forced start puts players into the
 * queue. A forced start runs the queue's startGame after checks. Every branch returns true, so
 * Bukkit never adds its own usage message.
 */
package fr.zalsalio.martiSpleef.cmd;

import fr.zalsalio.martiSpleef.arena.Arena;
import fr.zalsalio.martiSpleef.arena.ArenaManager;
import fr.zalsalio.martiSpleef.queue.Queue;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AdminSpleefCommand implements CommandExecutor {

    private static final MiniMessage mm = MiniMessage.miniMessage();
    private static final String PREFIX = "<gradient:#6bc1fa:#4682B4><bold>\ua731\u1d18\u029f\u1d07\u1d07\ua730</bold></gradient> <gray>» ";

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length < 2) {
            sender.sendMessage(mm.deserialize(PREFIX + "<red>Utilisation: /adminspleef <arenaID> <joueur|*|start></red>"));
            return true;
        }

        String arenaID = args[0];
        String target = args[1];
        // A forced start needs exactly two arguments: "/adminspleef a1 start extra" is not forced,
        // so "start" is then looked up as a player name.
        boolean forceStart = (args.length == 2 && target.equalsIgnoreCase("start"));
        Arena arena = ArenaManager.getInstance().getArena(arenaID);
        Queue queue = ArenaManager.getInstance().getQueues().get(arenaID);

        if (arena == null || queue == null) {
            sender.sendMessage(mm.deserialize(PREFIX + "<red>L'arène spécifiée n'existe pas.</red>"));
            return true;
        }

        if (!forceStart) {
            if (target.equals("*")) {
                for (Player online : Bukkit.getOnlinePlayers()) {
                    // Only membership in the arena's player list is checked here; players already
                    // waiting in the queue are still passed to addPlayer.
                    if (!arena.getPlayers().contains(online)) {
                        queue.addPlayer(online);
                    }
                }
                sender.sendMessage(mm.deserialize(PREFIX + "<green>Tous les joueurs ont été ajoutés à la file de l'arène " + arenaID + ".</green>"));
            } else {
                Player player = Bukkit.getPlayer(target);
                if (player == null) {
                    sender.sendMessage(mm.deserialize(PREFIX + "<red>Le joueur " + target + " est introuvable.</red>"));
                    return true;
                }
                queue.addPlayer(player);
            }
        }

        if (forceStart) {
            if (arena.isStarted()) {
                sender.sendMessage(mm.deserialize(PREFIX + "<red>La partie est déjà en cours !</red>"));
                return true;
            }
            // The start is refused only when both counts are below 2, so 0 players in the arena
            // with 2 waiting in the queue still starts.
            if (arena.getPlayers().size() < 2 && queue.getWaitingPlayers().size() < 2) {
                sender.sendMessage(mm.deserialize(PREFIX + "<red>Il faut au moins 2 joueurs pour démarrer.</red>"));
                return true;
            }
            queue.startGame();
            sender.sendMessage(mm.deserialize(PREFIX + "<green>La partie a été lancée manuellement pour l'arène " + arenaID + " !</green>"));
        }

        return true;
    }
}
