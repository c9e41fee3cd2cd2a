/*
 * Models one spleef arena as stacked discs of snow blocks and holds the state of the match played
 * on it. restart clears players, eliminations and kills, cancels any layer-removal task and
 * rebuilds every layer; the constructor calls it, so the blocks are placed as soon as an arena is
 * built. setStarted starts a timer that strips the top layer on a fixed schedule. eliminate moves
 * a player to the spectators and hands over to win once a single player remains. win sends
 * everyone home, logs the kills to the plugin and restarts the arena.
 */
package fr.zalsalio.martiSpleef.arena;

import fr.zalsalio.martiSpleef.MSpleef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class Arena {
    /**
     * Holds players still in the match, while eliminated holds spectators; getAllPlayers joins the
     * two lists.
     */
    private final List<Player> players = new ArrayList<>();
    private final Map<Player, Integer> kills = new HashMap<>();
    private final List<Player> eliminated = new ArrayList<>();
    /**
     * Ordered top layer first, so peek and poll always give the highest remaining layer.
     */
    private final Queue<Set<Location>> layers = new LinkedList<>();
    /**
     * Only the top layer's blocks are added here, and only during rebuilds.
     */
    private final Set<Location> locations = new HashSet<>();
    /**
     * Layer blocks go into the world named "arenas" whatever world center refers to.
     */
    private final World world;

    private boolean isStarted = false;
    private String arenaID;
    private Location center;
    private int maxSize;
    private int maxLayers;

    /**
     * Stays null until the first setStarted, which is why restart checks it before cancelling.
     */
    private BukkitTask destroy;

    /**
     * MiniMessage markup put in front of chat messages built by this class.
     */
    private static final String PREFIX = "<gradient:#6bc1fa:#4682B4><bold>\ua731\u1d18\u029f\u1d07\u1d07\ua730</bold></gradient> <gray>» ";

    public Arena(Location center, int maxLayers, int maxSize, String arenaID) {
        this.world = Bukkit.getWorld("arenas");
        this.arenaID = arenaID;
        this.center = center;
        this.maxLayers = maxLayers;
        this.maxSize = maxSize;
        restart();
    }

    public void win(PlayerRespawnEvent e) {
        // Called once only one player is left, so the first entry of the list is the winner.
        Player winner = players.getFirst();
        // When reached through eliminate during a respawn event, this replaces the spectator
        // location eliminate just set, so the last eliminated player respawns at the main spawn.
        if (e != null) e.setRespawnLocation(Bukkit.getWorld("world").getSpawnLocation());

        for (Player arenaPlayer : getAllPlayers()) {
            arenaPlayer.teleport(Bukkit.getWorld("world").getSpawnLocation());
            arenaPlayer.getInventory().clear();
            resetPlayer(arenaPlayer);

            Component winMessage = MiniMessage.miniMessage().deserialize(PREFIX + "<gradient:#00ff7f:#008000><bold>"+winner.getName()+"</bold></gradient> <color:#D2D7DF>a remporté la partie !");

            MSpleef.getAudiences().player(arenaPlayer).sendMessage(winMessage);
        }

        // Must run before restart, which clears the kill map.
        MSpleef.getInstance().logMatchKills(kills);

        restart();
    }

    public void eliminate(Player player, PlayerRespawnEvent e) {
        players.remove(player);
        eliminated.add(player);

        Location highestLayerLoc = center;
        if (!layers.isEmpty()) {
            Set<Location> highestLayer = layers.peek();
            if (highestLayer != null && !highestLayer.isEmpty()) {
                // Takes any block of the top layer, because the set is unordered, and puts the
                // spectator one block above it.
                highestLayerLoc = highestLayer.iterator().next().clone().add(0, 1, 0);
            }
        }

        if (e == null) player.teleport(highestLayerLoc);
        else e.setRespawnLocation(highestLayerLoc);
        player.setGameMode(GameMode.SPECTATOR);

        // This also covers a match with two players, where the first elimination ends it.
        if (players.size() == 1) win(e);
    }

    public void restart() {
        isStarted = false;
        players.clear();
        eliminated.clear();
        kills.clear();
        if (destroy != null) destroy.cancel();
        createArena(center, maxLayers, maxSize);
    }

    public void resetPlayer(Player player) {
        player.setGameMode(GameMode.ADVENTURE);
        player.setHealth(20);
        player.setFoodLevel(20);
        player.getInventory().clear();
        for (PotionEffect potionEffect : player.getActivePotionEffects()) {
            player.removePotionEffect(potionEffect.getType());
        }
    }

    private void createArena(Location center, int maxLayers, int maxSize) {
        int y = center.getBlockY();
        layers.clear();

        // Goes from the top layer down, so the queue fills highest first; with maxLayers 3 and
        // maxSize 10, layers get radius 16 at y+10, then 13 at y+5, then 10 at y.
        for (int i = maxLayers - 1; i >= 0; i--) {
            int radius = maxSize + (i * 3);
            Set<Location> layer = new HashSet<>();

            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    // Keeps only columns inside the circle: with radius 10, x=6 and z=8 give 100
                    // and are kept, while x=8 and z=8 give 128 and are not.
                    if (x * x + z * z <= radius * radius) {
                        Location loc = new Location(world, center.getBlockX() + x, y + (i * 5), center.getBlockZ() + z);
                        loc.getBlock().setType(Material.SNOW_BLOCK);
                        layer.add(loc);
                    }
                }
            }
            layers.offer(layer);
            // Holds for the first pass, which builds the top layer.
            if (i == maxLayers - 1) {
                locations.addAll(layer);
            }
        }
    }

    private void startLayerDestruction() {
        destroy = new BukkitRunnable() {
            @Override
            public void run() {
                // With 3 layers, the top goes at tick 1800 and the middle at 3000; at 4200 only
                // the bottom is left and the task cancels itself.
                if (layers.size() > 1) {  // Ensure we're not destroying the bottom layer
                    Set<Location> layerToRemove = layers.poll();
                    if (layerToRemove != null) {
                        layerToRemove.forEach(loc -> loc.getBlock().setType(Material.AIR));
                    }
                } else {
                    cancel();
                }
            }
        }.runTaskTimer(MSpleef.getInstance(), 1800L, 1200L);
    }

    public void tpPlayers() {
        if (layers.isEmpty() || players.isEmpty()) {
            return; // Skip teleportation if no layers or players exist
        }

        Set<Location> topLayer = layers.peek();
        if (topLayer == null || topLayer.isEmpty()) {
            return; // Skip if the top layer is empty
        }

        Location centerLayer = center.clone(); // Center of the arena
        // All blocks of a layer share one Y, so any element gives its height.
        centerLayer.setY(topLayer.iterator().next().getY() + 1); // Set Y level slightly above the top layer

        // Calculate the spawn positions in a circle around the center
        double angleStep = 360.0 / players.size();  // Divide the circle equally among players
        double radius = 8.0; // Distance from the center

        for (int i = 0; i < players.size(); i++) {
            double angle = Math.toRadians(i * angleStep);  // Convert angle to radians
            double xOffset = Math.cos(angle) * radius;     // Calculate the X offset
            double zOffset = Math.sin(angle) * radius;     // Calculate the Z offset

            // Calculate the spawn location for this player based on the angle and radius
            Location spawnLocation = centerLayer.clone().add(xOffset, 0, zOffset);

            // Teleport the player to this calculated spawn location
            players.get(i).teleport(spawnLocation);
        }
    }


    public void setStarted() {
        isStarted = true;
        startLayerDestruction();
    }

    public List<Player> getPlayers() { return players; }

    /**
     * Builds a new list with alive players first and eliminated players after, so changing the
     * result leaves the arena's own lists as they are.
     */
    public List<Player> getAllPlayers() {
        List<Player> allPlayers = new ArrayList<>();
        allPlayers.addAll(players);
        allPlayers.addAll(eliminated);
        return allPlayers;
    }

    public boolean isStarted() { return isStarted; }
    public String getArenaID() { return arenaID; }
    public Queue<Set<Location>> getLayers() { return layers; }
    public int getMaxSize() { return maxSize; }
    public int getMaxLayers() { return maxLayers; }
    public Location getCenter() { return center; }
    public Set<Location> getLocations() { return locations; }

    public Map<Player, Integer> getKills() {
        return kills;
    }

    /**
     * Sorts by kills, highest first, and returns at most three players; a player appears only
     * after a first kill, and ties keep the map's order.
     */
    public List<Player> getTopPlayers() {
        List<Map.Entry<Player, Integer>> sortedKills = new ArrayList<>(kills.entrySet());
        sortedKills.sort((entry1, entry2) -> Integer.compare(entry2.getValue(), entry1.getValue()));

        List<Player> topPlayers = new ArrayList<>();
        for (int i = 0; i < 3 && i < sortedKills.size(); i++) {
            topPlayers.add(sortedKills.get(i).getKey());
        }

        return topPlayers;
    }

    /**
     * A first kill stores 0 and then replaces it with 1; later kills add one to the stored count.
     */
    public void incrementKill(Player killer) {
        kills.putIfAbsent(killer, 0);
        kills.replace(killer, kills.get(killer) + 1);  // Increment the kill count
        Bukkit.getLogger().info("Player " + killer.getName() + " has now " + kills.get(killer) + " kills.");
    }
}
