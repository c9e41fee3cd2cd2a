/*
 * Keeps the one registry of arenas and, under the same IDs, one Queue for each arena. Every add,
 * create and remove touches both maps together, so a known ID always has both an arena and a
 * queue. Queue requests for unknown IDs either message the player or are ignored. It also equips a
 * player with a fixed fight kit.
 */
package fr.zalsalio.martiSpleef.arena;

import fr.zalsalio.martiSpleef.queue.Queue;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ArenaManager {

    private static ArenaManager instance;
    private final Map<String, Arena> arenas = new HashMap<>();
    private final Map<String, Queue> queues = new HashMap<>();

    /**
     * Built the first time it is asked for; every caller then shares this one instance and its
     * maps.
     */
    public static ArenaManager getInstance() {
        if (instance == null) {
            instance = new ArenaManager();
        }
        return instance;
    }

    /**
     * Replaces any arena already under the ID and gives it a new queue, unlike createArena, which
     * refuses an ID that is taken.
     */
    public void addArena(String arenaID, Arena arena) {
        arenas.put(arenaID, arena);
        queues.put(arenaID, new Queue(arena));
    }

    /**
     * Building the Arena places its snow layers at once, so a refused duplicate places no blocks.
     */
    public void createArena(Location center, int maxLayers, int maxSize, String arenaID) {
        if (arenas.containsKey(arenaID)) {
            Bukkit.getLogger().warning("L'arène " + arenaID + " existe déjà !");
            return;
        }

        Arena arena = new Arena(center, maxLayers, maxSize, arenaID);
        arenas.put(arenaID, arena);
        queues.put(arenaID, new Queue(arena));
    }

    public Arena getArena(String arenaID) {
        return arenas.get(arenaID);
    }

    public void removeArena(String arenaID) {
        arenas.remove(arenaID);
        queues.remove(arenaID);
    }

    /**
     * Returns the map's live view, so arenas added or removed later show up in it.
     */
    public Collection<Arena> getArenas() {
        return arenas.values();
    }

    /**
     * Looks only at players still in a match, so an eliminated spectator gives null; the first
     * match found in the map's order is returned.
     */
    public Arena getArenaByPlayer(Player player) {
        for (Arena arena : arenas.values()) {
            if (arena.getPlayers().contains(player)) {
                return arena;
            }
        }
        return null;
    }

    // Ajouter un joueur à la queue d'une arène
    public void joinQueue(Player player, String arenaID) {
        Queue queue = queues.get(arenaID);
        if (queue != null) {
            queue.addPlayer(player);
        } else {
            player.sendMessage(ChatColor.RED + "Cette arène n'existe pas !");
        }
    }

    // Retirer un joueur de la queue
    public void leaveQueue(Player player, String arenaID) {
        // An unknown ID is ignored here, while joinQueue tells the player.
        Queue queue = queues.get(arenaID);
        if (queue != null) {
            queue.removePlayer(player);
        }
    }

    // Récupérer la liste des queues
    public Map<String, Queue> getQueues() {
        return queues;
    }

    /**
     * Clears the inventory first so the kit items fill it from the first free slots, in the order
     * they are added below.
     */
    public void giveKit(Player player) {
        // Clear the player's inventory
        player.getInventory().clear();

        // Give the player the mace with WindBurst I enchantment
        ItemStack mace = new ItemStack(Material.MACE);
        ItemMeta maceMeta = mace.getItemMeta();
        maceMeta.setDisplayName(ChatColor.BLUE + "Mace WindBurst I");
        // The true flag lets the enchantment go past its normal level limits.
        maceMeta.addEnchant(Enchantment.WIND_BURST, 1, true);
        mace.setItemMeta(maceMeta);
        player.getInventory().addItem(mace);

        // Give the player the iron armor with Protection I enchantment
        ItemStack helmet = new ItemStack(Material.IRON_HELMET);
        ItemStack chestplate = new ItemStack(Material.IRON_CHESTPLATE);
        ItemStack leggings = new ItemStack(Material.IRON_LEGGINGS);
        ItemStack boots = new ItemStack(Material.IRON_BOOTS);

        // Apply Protection I enchantment to the armor
        for (ItemStack armor : Arrays.asList(helmet, chestplate, leggings, boots)) {
            ItemMeta meta = armor.getItemMeta();
            meta.addEnchant(Enchantment.PROTECTION, 1, true);
            armor.setItemMeta(meta);
        }

        // Equip the armor on the player
        player.getInventory().setArmorContents(new ItemStack[]{boots, leggings, chestplate, helmet});

        // Give the player a netherite shovel
        player.getInventory().addItem(new ItemStack(Material.NETHERITE_SHOVEL));

        // Give the player the renamed WindCharge item
        ItemStack windCharge = new ItemStack(Material.WIND_CHARGE, 3);
        ItemMeta windMeta = windCharge.getItemMeta();
        windMeta.setDisplayName(ChatColor.AQUA + "WindCharge");
        windCharge.setItemMeta(windMeta);
        player.getInventory().addItem(windCharge);

        // Give the player 2 golden apples
        player.getInventory().addItem(new ItemStack(Material.GOLDEN_APPLE, 2));
    }
}
