package fr.zalsalio.martiSpleef.fils;

import fr.zalsalio.martiSpleef.MSpleef;
import fr.zalsalio.martiSpleef.arena.Arena;
import fr.zalsalio.martiSpleef.arena.ArenaManager;
import fr.zalsalio.martiSpleef.manager.GameScoreboard;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class ScoreboardUpdater {

    /**
     * Call once. Each call schedules another repeating task on the main thread, every 20 ticks
     * after an initial 20-tick delay.
     */
    public static void startScoreboardUpdateTask() {
        new BukkitRunnable() {
            @Override
            public void run() {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    // Vérifie si le joueur est dans une arène
                    Arena arena = ArenaManager.getInstance().getArenaByPlayer(player);
                    if (arena != null && arena.isStarted()) {
                        GameScoreboard.setScoreboard(player, arena);
                    } else {
                        // This also runs for players who were never in an arena.
                        GameScoreboard.removeScoreboard(player); // Retire le scoreboard si le joueur n'est pas dans une partie en cours
                    }
                }
            }
        }.runTaskTimer(MSpleef.getInstance(), 20L, 20L); // Mise à jour chaque seconde
    }
}
