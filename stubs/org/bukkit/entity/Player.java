package org.bukkit.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

/**
 * Stand-in for the Paper API's Player: position, game mode, health, food, effects and inventory;
 * what the player receives (chat, titles, sounds) is printed as "[NAME] text".
 */
public class Player implements Entity, CommandSender, ProjectileSource {

    private final String name;
    private final boolean op;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private double health = 20;
    private int foodLevel = 20;
    private float saturation = 5;
    private float fallDistance;
    private Vector velocity = new Vector(0, 0, 0);
    private Player killer;

    public Player(String name, boolean op, Location location) {
        this.name = name;
        this.op = op;
        this.location = location.clone();
    }

    public String getName() { return name; }

    /** An op holds every permission, and the plug-in's only permission defaults to op. */
    @Override
    public boolean hasPermission(String permission) { return op; }

    /** A player who has left the server receives nothing. */
    @Override
    public void sendMessage(String message) {
        if (Bukkit.getOnlinePlayers().contains(this)) System.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        sendMessage("title: " + title + (subtitle == null || subtitle.isEmpty() ? "" : " / " + subtitle));
    }

    public void playSound(Entity entity, Sound sound, float volume, float pitch) {
        sendMessage("sound: " + sound + " (pitch " + pitch + ")");
    }

    public World getWorld() { return location.getWorld(); }
    public Location getLocation() { return location.clone(); }
    public double getY() { return location.getY(); }

    /** Fires PlayerChangedWorldEvent when the target lies in another world. */
    public boolean teleport(Location target) {
        // Fires no PlayerTeleportEvent and always returns true, so a teleport here cannot be
        // cancelled, unlike on Paper.
        World from = location.getWorld();
        location = target.clone();
        if (from != location.getWorld()) Bukkit.getPluginManager().callEvent(new PlayerChangedWorldEvent(this));
        return true;
    }

    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
    public double getHealth() { return health; }
    /**
     * Accepts any value, whereas Paper throws IllegalArgumentException for health below 0 or above
     * the maximum.
     */
    public void setHealth(double health) { this.health = health; }
    /**
     * Only lowers health and stops at 0, whereas Paper fires a damage event and applies armor and
     * effects; reaching 0 here does not kill the player.
     */
    public void damage(double amount) { health = Math.max(0, health - amount); }
    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
    public void setSaturation(float saturation) { this.saturation = saturation; }
    public void setFallDistance(float fallDistance) { this.fallDistance = fallDistance; }
    public PlayerInventory getInventory() { return inventory; }
    public Player getKiller() { return killer; }
    public void setKiller(Player killer) { this.killer = killer; }

    public Collection<PotionEffect> getActivePotionEffects() { return List.copyOf(effects.values()); }
    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    @Override
    public EntityType getType() { return EntityType.PLAYER; }

    @Override
    public Vector getVelocity() { return velocity; }

    @Override
    public void setVelocity(Vector velocity) { this.velocity = velocity; }

    @Override
    public String toString() {
        return name + ": " + location + ", " + gameMode + ", health " + health + ", food " + foodLevel + ", saturation " + saturation
            + ", fall " + fallDistance + ", velocity " + velocity + ", " + inventory + ", effects " + effects.values();
    }
}
