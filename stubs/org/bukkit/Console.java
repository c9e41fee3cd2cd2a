package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * The stand-in server's console, playing the host's part (no Paper server can be had here): it
 * starts the server with the plug-in of plugin.yml, then takes one line a step as players and the
 * console act (see the README), fires the events a server fires and applies their outcome.
 */
public final class Console {

    private final Server server = new Server();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) { System.out.println("[console] " + ChatColor.stripColor(message)); }

        @Override
        public boolean hasPermission(String permission) { return true; }
    };

    /** Starts the server with its folder (plugins/ goes there) and enables the plug-in. */
    public Console(File root) throws Exception {
        Bukkit.server = server;
        server.loadPlugin(root);
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File(args.length > 0 ? args[0] : "."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.strip().equals("stop"); line = in.readLine()) {
            console.execute(line);
        }
        console.stop();
    }

    public void stop() { server.disablePlugin(); }

    /** One console line; a line the console can't read is answered, not thrown. */
    public void execute(String line) {
        String[] words = line.strip().split("\\s+");
        try {
            switch (words[0]) {
                case "", "#" -> { }
                case "join" -> join(words[1], words.length > 2 && words[2].equals("op"));
                // Time passes only here: each count runs one scheduler tick, unlike a real server,
                // which ticks on its own about twenty times a second.
                case "tick" -> {
                    for (int i = Integer.parseInt(words[1]); i > 0; i--) server.getScheduler().tick();
                }
                case "block" -> console.sendMessage(server.getWorld(words[1]).getBlockAt(integer(words[2]), integer(words[3]), integer(words[4])).getType().toString());
                case "show" -> console.sendMessage(player(words[1]).toString());
                default -> act(words[0].equals("console") ? console : player(words[0]), words, line.stripLeading().substring(words[0].length()).stripLeading());
            }
        } catch (RuntimeException e) {
            console.sendMessage("? " + line.strip() + ": " + e);
        }
    }

    private void act(CommandSender sender, String[] words, String rest) {
        if (rest.startsWith("/")) {
            server.dispatchCommand(sender, rest.substring(1).strip());
            return;
        }
        if (words[1].equals("tab")) {
            sender.sendMessage("tab: " + String.join(", ", server.tabComplete(sender, rest.substring(rest.indexOf('/') + 1))));
            return;
        }
        Player player = (Player) sender;
        switch (words[1]) {
            case "move" -> move(player, new Location(words.length > 5 ? server.getWorld(words[5]) : player.getWorld(), number(words[2]), number(words[3]), number(words[4])));
            case "break" -> {
                Block block = block(player, words);
                BlockBreakEvent event = call(new BlockBreakEvent(block, player));
                if (event.isCancelled()) return;
                // An allowed break puts one item of the block's own type straight into the
                // breaker's inventory, unlike a real server, which drops item entities in the
                // world as the block's loot decides.
                if (event.isDropItems() && block.getType() != Material.AIR) player.getInventory().addItem(new ItemStack(block.getType()));
                block.setType(Material.AIR);
            }
            case "place" -> {
                Block block = block(player, words);
                if (!call(new BlockPlaceEvent(block, player)).isCancelled()) block.setType(player.getInventory().getItemInMainHand().getType());
            }
            case "hit" -> {
                Player victim = player(words[2]);
                hurt(victim, new EntityDamageByEntityEvent(player, victim, DamageCause.ENTITY_ATTACK, words.length > 3 ? number(words[3]) : 1), player);
            }
            case "snowball" -> snowball(player, words);
            case "die" -> die(player, null);
            case "respawn" -> {
                PlayerRespawnEvent event = call(new PlayerRespawnEvent(player, server.getWorld("world").getSpawnLocation()));
                player.setHealth(20);
                player.setFoodLevel(20);
                player.teleport(event.getRespawnLocation());
            }
            case "craft" -> call(new CraftItemEvent());
            case "drop" -> {
                if (!call(new PlayerDropItemEvent(player)).isCancelled()) player.getInventory().setItemInMainHand(null);
            }
            case "eat" -> {
                FoodLevelChangeEvent event = call(new FoodLevelChangeEvent(player, player.getFoodLevel() - 1));
                if (!event.isCancelled()) player.setFoodLevel(event.getFoodLevel());
            }
            case "fall" -> hurt(player, new EntityDamageEvent(player, DamageCause.FALL, 4), null);
            case "fill" -> call(new PlayerBucketFillEvent(player));
            case "quit" -> {
                call(new PlayerQuitEvent(player));
                server.players.remove(player.getName());
            }
            default -> throw new IllegalArgumentException("unknown action " + words[1]);
        }
    }

    private void join(String name, boolean op) {
        if (server.players.containsKey(name)) throw new IllegalArgumentException(name + " is already online");
        // As on a server, a new player appears near the spawn, not on it.
        Player player = new Player(name, op, server.getWorld("world").getSpawnLocation().add(5, 0, 5));
        server.players.put(name, player);
        call(new PlayerJoinEvent(player));
    }

    /** The server takes the new position first, and puts the player back if the move is cancelled. */
    private void move(Player player, Location to) {
        Location from = player.getLocation();
        player.teleport(to);
        if (call(new PlayerMoveEvent(player, from, to)).isCancelled()) player.teleport(from);
    }

    /** Thrown at a player (one name) or at a block (X Y Z), flying straight at 1.5 blocks a tick. */
    private void snowball(Player shooter, String[] words) {
        Player target = words.length == 3 ? player(words[2]) : null;
        Location to = target != null ? target.getLocation() : new Location(shooter.getWorld(), number(words[2]), number(words[3]), number(words[4]));
        Location from = shooter.getLocation();
        double dx = to.getX() - from.getX(), dy = to.getY() - from.getY(), dz = to.getZ() - from.getZ();
        double speed = 1.5 / Math.max(1e-9, Math.sqrt(dx * dx + dy * dy + dz * dz));
        Projectile ball = new Projectile(EntityType.SNOWBALL, shooter, new Vector(dx * speed, dy * speed, dz * speed));
        if (call(new ProjectileLaunchEvent(ball)).isCancelled()) return;
        if (target != null) hurt(target, new EntityDamageByEntityEvent(ball, target, DamageCause.PROJECTILE, 0), shooter);
        // The ball lands in the same step, with no flight, gravity or miss, unlike a real server,
        // where a snowball travels over ticks before any hit event.
        call(new ProjectileHitEvent(ball, target, target == null ? to.getBlock() : null));
    }

    private void hurt(Player victim, EntityDamageEvent event, Player attacker) {
        if (call(event).isCancelled()) return;
        // The event's damage is taken whole, with no armour reduction, unlike a real server, which
        // lowers it for the armour worn.
        victim.setHealth(Math.max(0, victim.getHealth() - event.getDamage()));
        if (victim.getHealth() == 0) die(victim, attacker);
    }

    /** The player drops all they carried; the console then waits for "NAME respawn". */
    private void die(Player player, Player killer) {
        player.setHealth(0);
        player.setKiller(killer);
        List<ItemStack> drops = new ArrayList<>(Arrays.asList(player.getInventory().getContents()));
        drops.addAll(Arrays.asList(player.getInventory().getArmorContents()));
        drops.removeIf(Objects::isNull);
        call(new PlayerDeathEvent(player, drops));
        player.getInventory().clear();
    }

    private <E extends Event> E call(E event) {
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) console.sendMessage(event.getEventName() + " cancelled");
        return event;
    }

    private Player player(String name) {
        Player player = server.players.get(name);
        if (player == null) throw new IllegalArgumentException("no player " + name + " online");
        return player;
    }

    private Block block(Player player, String[] words) {
        return player.getWorld().getBlockAt(integer(words[2]), integer(words[3]), integer(words[4]));
    }

    private static double number(String text) { return Double.parseDouble(text); }
    private static int integer(String text) { return (int) Math.floor(number(text)); }
}
