/*
 * Keeps queues and spawn position in step with connections: a player who quits is removed from any
 * arena queue they wait in, and each joining player is teleported to the spawn point of the world
 * named world.
 */
package fr.zalsalio.martiSpleef.listener;

import fr.zalsalio.martiSpleef.arena.Arena;
import fr.zalsalio.martiSpleef.arena.ArenaManager;
import fr.zalsalio.martiSpleef.queue.Queue;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {

    @EventHandler
    public void onQuit(PlayerQuitEvent e){

        Player player = e.getPlayer();

        // Each arena's queue is looked up by arena ID, and arenas without a queue are skipped.
        for(Arena arena : ArenaManager.getInstance().getArenas()){
            Queue queue = ArenaManager.getInstance().getQueues().get(arena.getArenaID());

            if(queue == null) continue;

            if(queue.getWaitingPlayers().contains(player)){
                queue.removePlayer(player);
            }

        }

    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e){
        e.getPlayer().teleport(Bukkit.getWorld("world").getSpawnLocation());
    }

}
