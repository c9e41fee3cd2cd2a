/*
 * Runs a five-second start countdown and holds a fixed set of players still while it runs. The
 * constructor copies the player list and registers the event handlers; startTask then runs the
 * task once a second, and the last step calls stopTask, which cancels it and unregisters the
 * handlers. While a player is in the set, movement, damage taken, projectile launches, block
 * breaking and placing, and bucket filling are cancelled. Leaving the "arenas" world clears the
 * set and stops the countdown early.
 */
package fr.zalsalio.martiSpleef.arena;

import fr.zalsalio.martiSpleef.MSpleef;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class RunTask extends BukkitRunnable implements Listener {
    private int timer = 5;
    /**
     * A copy of the list, so later changes to the caller's list do not change who is frozen.
     */
    private final List<Player> players = new ArrayList<>();
    private final MSpleef plugin;

    public RunTask(MSpleef plugin, List<Player> players) {
        this.plugin = plugin;
        this.players.addAll(players);
        // Registered in the constructor and unregistered when the countdown stops.
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    public void startTask() {
        // The first run comes with no delay.
        this.runTaskTimer(plugin, 0, 20); // Runs every 20 ticks (1 second)
    }

    public void stopTask() {
        this.cancel();
        HandlerList.unregisterAll(this);
    }

    @Override
    public void run() {
        // timer starts at 5, so the runs at 5 and 4 show nothing: 3 appears after two seconds,
        // then 2 and 1, and the final title after five seconds.
        for (Player player : players) {
            if (timer == 3) {
                player.sendTitle("§c3", "", 1, 20, 1);
                player.playSound(player, Sound.BLOCK_NOTE_BLOCK_HARP, 100.0f, 0.6f);
            } else if (timer == 2) {
                player.sendTitle("§e2", "", 1, 20, 1);
                player.playSound(player, Sound.BLOCK_NOTE_BLOCK_HARP, 100.0f, 0.8f);
            } else if (timer == 1) {
                player.sendTitle("§a1", "", 1, 20, 1);
                player.playSound(player, Sound.BLOCK_NOTE_BLOCK_HARP, 100.0f, 1.0f);
            } else if (timer == 0) {
                player.sendTitle("§a§lGOOO !", "", 1, 20, 1);
                player.playSound(player, Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 100.0f, 1.9f);
                stopTask();
            }
        }

        // Cleared after the loop rather than inside it, because emptying the list while it is
        // being iterated would break the iteration.
        if (timer == 0) {
            players.clear();
        }

        timer--;
    }

    @EventHandler
    public void onMove(PlayerMoveEvent e) {
        Player p = e.getPlayer();
        if (!this.isCancelled() && players.contains(p)) {
            // Only position is compared, so players can still turn their heads while frozen.
            if (e.getFrom().getX() != e.getTo().getX() || e.getFrom().getY() != e.getTo().getY() || e.getFrom().getZ() != e.getTo().getZ()) {
                e.setCancelled(true);
                p.teleport(e.getFrom());
            }
        }
    }

    @EventHandler
    public void onChangeWorld(PlayerChangedWorldEvent e) {
        Player p = e.getPlayer();
        if (!this.isCancelled() && players.contains(p)) {
            // Runs after the world change, so a move into the "arenas" world itself keeps the
            // countdown going.
            if (p.getWorld().getName().equalsIgnoreCase("arenas")) return;
            players.clear();
            stopTask();
        }
    }

    @EventHandler
    public void onDamage(EntityDamageByEntityEvent e) {
        // Checks only the entity being hit, so a frozen player can take no damage from anything.
        if (e.getEntity() instanceof Player player && players.contains(player)) {
            e.setDamage(0);
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onProjectileLaunch(ProjectileLaunchEvent e) {
        if (e.getEntity().getShooter() instanceof Player player && players.contains(player)) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
        if (players.contains(e.getPlayer())) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent e) {
        if (players.contains(e.getPlayer())) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onBucketFill(PlayerBucketFillEvent e) {
        if (players.contains(e.getPlayer())) {
            e.setCancelled(true);
        }
    }
}
