package net.kyori.adventure.platform.bukkit;

import net.kyori.adventure.audience.Audience;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for adventure-platform-bukkit's BukkitAudiences: the real one binds to the running
 * server's internals, which the stand-in server lacks. On the stand-in, as on Paper, a player is
 * an Adventure Audience, so player(p) hands back the player.
 */
public final class BukkitAudiences {

    private BukkitAudiences() {
    }

    /**
     * The plugin is ignored here, whereas the real create ties the audiences to it.
     */
    public static BukkitAudiences create(JavaPlugin plugin) { return new BukkitAudiences(); }

    public Audience player(Player player) { return player; }

    /** Nothing is bound to the server here, so there is nothing to release. */
    public void close() {
    }
}
