/*
 * Supplies tab suggestions for the admin spleef command. The first argument gets the IDs of every
 * arena the ArenaManager knows. The second argument gets online players who are in no arena, plus
 * "*" and "start". The typed prefix is not used to filter these lists.
 */
package fr.zalsalio.martiSpleef.cmd;

import fr.zalsalio.martiSpleef.arena.Arena;
import fr.zalsalio.martiSpleef.arena.ArenaManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class AdminSpleefTabCompleter implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();

        if (args.length == 1) {
            for (Arena arena : ArenaManager.getInstance().getArenas()) {
                completions.add(arena.getArenaID());
            }
        } else if (args.length == 2) {

            // Once the second argument already reads "start" in any case, only "start" is offered,
            // so the player list is no longer shown.
            if ("start".equalsIgnoreCase(args[1])) {
                completions.add("start");

            } else {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    if (ArenaManager.getInstance().getArenaByPlayer(player) == null) {
                        completions.add(player.getName());
                    }
                }
                completions.add("*");
                completions.add("start");
            }
        }

        return completions;
    }
}
