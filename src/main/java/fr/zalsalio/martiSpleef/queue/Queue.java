/*
 * Holds the players waiting to enter one arena and moves them into it when a game starts.
 * addPlayer and removePlayer maintain the waiting set and send MiniMessage notices to the affected
 * player and to the rest of the queue. startGame needs at least two waiting players. It transfers
 * the whole set to the arena, teleports them and marks the arena started, then prepares each
 * player and starts a RunTask on the arena's player set.
 */
package fr.zalsalio.martiSpleef.queue;

import fr.zalsalio.martiSpleef.MSpleef;
import fr.zalsalio.martiSpleef.arena.Arena;
import fr.zalsalio.martiSpleef.arena.ArenaManager;
import fr.zalsalio.martiSpleef.arena.RunTask;

import java.util.HashSet;
import java.util.Set;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class Queue {

    private final Arena arena;
    /**
     * A set, so each player appears at most once. Join order is not kept.
     */
    private final Set<Player> waitingPlayers = new HashSet<>();

    private boolean isCountingDown = false;
    private int countdownTime = 60;
    private BukkitRunnable countdownTask;
    private static final MiniMessage miniMessage = MiniMessage.miniMessage();
    /**
     * The trailing <gray> is left open, so the arrow and any text before a message's own colour
     * tag render gray.
     */
    private static final String PREFIX = "<gradient:#6bc1fa:#4682B4><bold>\ua731\u1d18\u029f\u1d07\u1d07\ua730</bold></gradient> <gray>» ";

    public Queue(Arena arena) {
        this.arena = arena;
    }

    public void addPlayer(Player player) {
        // Joining is refused while a game is running, so players can only queue between games.
        if (arena.isStarted()) {
            MSpleef.getAudiences().player(player).sendMessage(miniMessage.deserialize(PREFIX + "<color:#7B68EE>L'arène est déjà en cours !</color>"));
            return;
        }
        // Checked explicitly so the player gets a notice. The set alone would silently ignore the
        // duplicate.
        if (waitingPlayers.contains(player)) {
            MSpleef.getAudiences().player(player).sendMessage(miniMessage.deserialize(PREFIX + "<color:#BDBBB0>Tu es déjà dans la file d'attente... Patience !</color>"));
            return;
        }
        
        waitingPlayers.add(player);
        MSpleef.getAudiences().player(player).sendMessage(miniMessage.deserialize(PREFIX + "<color:#D2D7DF>Tu as rejoint la file d'attente pour l'arène <color:#4682B4>" + arena.getArenaID() + "</color> !</color>"));
        // The size is read after adding, so it includes the newcomer. For example, the third
        // joiner makes the other two see 3. The joiner is excluded from this broadcast.
        waitingPlayers.forEach(p -> { if(!p.equals(player)) MSpleef.getAudiences().player(p).sendMessage(miniMessage.deserialize(PREFIX + "<color:#D2D7DF>Le joueur <color:#4682B4>" + player.getName() + "</color> a rejoint la file d'attente. Il y a actuellement <color:#4682B4>" + waitingPlayers.size() + "</color> joueurs dans la file d'attente.</color>")); });
    }
    
    public void removePlayer(Player player) {
        // remove returns false for a player who was not queued, so nothing is sent in that case.
        if (!waitingPlayers.remove(player)) return;
        MSpleef.getAudiences().player(player).sendMessage(miniMessage.deserialize(PREFIX + "<color:#7B68EE>Tu as quitté la file d'attente de l'arène <color:#4682B4>" + arena.getArenaID() + "</color> !</color>"));
        // Runs after removal, so the leaver gets no broadcast and the count excludes them. For
        // example, leaving a queue of 3 announces 2.
        waitingPlayers.forEach(p -> MSpleef.getAudiences().player(p).sendMessage(miniMessage.deserialize(PREFIX + "<color:#D2D7DF>Le joueur <color:#4682B4>" + player.getName() + "</color> a quitté la file d'attente. Il y a actuellement <color:#4682B4>" + waitingPlayers.size() + "</color> joueurs dans la file d'attente.</color>")));
    }

    public void startGame() {
        // With fewer than two waiting players, nothing happens and the queue is kept.
        if (waitingPlayers.size() < 2) return;

        isCountingDown = false;
        // Players are copied into the arena before the queue is cleared. setStarted comes before
        // the per-player setup, so from then on addPlayer refuses newcomers.
        arena.getPlayers().addAll(waitingPlayers);
        waitingPlayers.clear();
        arena.tpPlayers();
        arena.setStarted();

        arena.getPlayers().forEach(player -> {
            ArenaManager.getInstance().giveKit(player);
            player.setGameMode(GameMode.SURVIVAL);
            player.setHealth(20.0);
            player.setFoodLevel(20);
            player.setSaturation(2);
            // Duration is 9999999 ticks, about 5.8 days at 20 ticks per second, with amplifier 255
            // and no ambient flag or particles.
            player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 9999999, 255, false, false));
            // Resets each player's kill count to 0. The scoreboard reads this count.
            arena.getKills().put(player, 0);
            MSpleef.getAudiences().player(player).sendMessage(miniMessage.deserialize(PREFIX + "<color:#D2D7DF>L'arène <color:#4682B4>" + arena.getArenaID() + "</color> démarre maintenant !</color>"));
        });
        // RunTask receives the arena's live player set, not a copy made here.
        new RunTask(MSpleef.getInstance(), arena.getPlayers()).startTask();
    }

    public Set<Player> getWaitingPlayers() { return waitingPlayers; }
}
