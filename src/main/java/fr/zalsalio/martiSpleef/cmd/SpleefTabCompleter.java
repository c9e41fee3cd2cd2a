/*
 * Suggests the id of every arena ArenaManager holds, for the first argument only; with no argument
 * or any later one the list comes back empty, so nothing is suggested.
 */
package fr.zalsalio.martiSpleef.cmd;

import fr.zalsalio.martiSpleef.arena.Arena;
import fr.zalsalio.martiSpleef.arena.ArenaManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class SpleefTabCompleter implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();

        if (args.length == 1) {
            for (Arena arena : ArenaManager.getInstance().getArenas()) {
                completions.add(arena.getArenaID());
            }
        }

        return completions;
    }
}
