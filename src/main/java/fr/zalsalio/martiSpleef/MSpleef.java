/*
 * Runs the plugin's lifecycle and its per-run kill log. On enable it wires up the shared audience
 * handle, the kill log file, the event listeners, the arenas read from disk, the command handlers
 * and a scoreboard task. On disable it sends every arena player back to the main world's spawn,
 * resets them, and rebuilds each arena. In between, arenas report finished matches through
 * logMatchKills, which numbers each match and writes it to the current run's YAML file.
 */
package fr.zalsalio.martiSpleef;

import fr.zalsalio.martiSpleef.arena.Arena;
import fr.zalsalio.martiSpleef.arena.ArenaManager;
import fr.zalsalio.martiSpleef.cmd.AdminSpleefCommand;
import fr.zalsalio.martiSpleef.cmd.AdminSpleefTabCompleter;
import fr.zalsalio.martiSpleef.cmd.CreateArenaCommand;
import fr.zalsalio.martiSpleef.cmd.CreateArenaTabCompleter;
import fr.zalsalio.martiSpleef.cmd.SpleefCommand;
import fr.zalsalio.martiSpleef.cmd.SpleefTabCompleter;
import fr.zalsalio.martiSpleef.fils.ScoreboardUpdater;
import fr.zalsalio.martiSpleef.listener.GameListener;
import fr.zalsalio.martiSpleef.listener.PlayerListener;
import fr.zalsalio.martiSpleef.manager.ArenaFileManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import net.kyori.adventure.platform.bukkit.BukkitAudiences;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class MSpleef extends JavaPlugin {

    /**
     * Set as the first step of onEnable and read through getInstance by other classes; it is null
     * until the plugin is enabled.
     */
    private static MSpleef instance;

    private ArenaFileManager fileManager;

    private static BukkitAudiences audiences;

    /**
     * Each server start gets its own log file, created in setupKillLogFile; every save writes the
     * whole in-memory configuration back to this file.
     */
    private File killLogFile;
    private FileConfiguration killLogConfig;
    /**
     * Counts matches logged since this enable and is held only in memory, so it starts again at 1
     * in each run's new log file and section names do not clash.
     */
    private int matchCount = 0;

    @Override
    public void onEnable() {
        instance = this;
        // Created before listeners and arenas exist, since arenas send their chat messages through
        // getAudiences().
        audiences = BukkitAudiences.create(this);
        setupKillLogFile();
        getServer().getPluginManager().registerEvents(new GameListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerListener(), this);

        ArenaManager arenaManager = ArenaManager.getInstance();

        fileManager = new ArenaFileManager(getInstance());
        fileManager.loadArenas();

        getCommand("joinarena").setExecutor(new SpleefCommand());
        getCommand("joinarena").setTabCompleter(new SpleefTabCompleter());
        getCommand("leavespleef").setExecutor(new SpleefCommand());
        getCommand("createarena").setExecutor(new CreateArenaCommand(arenaManager));
        getCommand("createarena").setTabCompleter(new CreateArenaTabCompleter());
        getCommand("adminspleef").setExecutor(new AdminSpleefCommand());
        getCommand("adminspleef").setTabCompleter(new AdminSpleefTabCompleter());

        ScoreboardUpdater.startScoreboardUpdateTask();

        getLogger().info("MartiSpleef est activé !");
    }

    @Override
    public void onDisable() {
        // Restarting cancels each layer-destruction task and rebuilds the snow layers, leaving
        // arenas intact for the next start; players of a match still running are first sent back
        // and reset as after a win, since restarting empties the arena's lists.
        for (Arena arena : ArenaManager.getInstance().getArenas()) {
            for (Player player : arena.getAllPlayers()) {
                player.teleport(Bukkit.getWorld("world").getSpawnLocation());
                arena.resetPlayer(player);
            }
            arena.restart();
        }
        audiences.close();
        getLogger().info("MartiSpleef est désactivé !");
    }

    private void setupKillLogFile() {
        // The name carries the enable time down to the second, so two enables in the same second
        // would share one log file.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
        File logFolder = new File(getDataFolder(), "logs");

        if (!logFolder.exists()) {
            logFolder.mkdirs();
        }

        killLogFile = new File(logFolder, "kill-logs-" + timestamp + ".yml");
        // For a file that does not yet exist this gives an empty configuration; the save just
        // after writes the file with only its timestamp key.
        killLogConfig = YamlConfiguration.loadConfiguration(killLogFile);
        killLogConfig.set("timestamp", timestamp);
        saveKillLog();
    }

    /**
     * Each call uses the next match number, so the second match logged in a run with a player
     * named Alex holding 3 kills becomes a key match-2 with Alex: 3 beneath it.
     */
    public void logMatchKills(Map<Player, Integer> kills) {
        matchCount++;
        String matchPath = "match-" + matchCount;

        getLogger().info("Kills map size: " + kills.size());
        getLogger().info("Logging kills for match: " + matchPath);

        // An empty map still uses up a match number and triggers a save, but no section is written
        // for that number.
        if (kills.isEmpty()) {
            getLogger().warning("No kills recorded for this match!");
        }

        for (Map.Entry<Player, Integer> entry : kills.entrySet()) {
            String playerName = entry.getKey().getName();
            int playerKills = entry.getValue();
            getLogger().info("Player: " + playerName + " - Kills: " + playerKills);
            // The dot in the path makes each player a child key of the match section rather than
            // part of one flat key.
            killLogConfig.set(matchPath + "." + playerName, playerKills);
        }

        saveKillLog();
    }

    /**
     * A failed save is only logged; the data stays in killLogConfig and is written again at the
     * next save, since each save rewrites the whole file.
     */
    private void saveKillLog() {
        try {
            killLogConfig.save(killLogFile);
            getLogger().info("Kill log saved successfully to " + killLogFile.getPath());
        } catch (IOException e) {
            e.printStackTrace();
            getLogger().warning("Failed to save kill log.");
        }
    }



    public int getMatchCount() {
        return matchCount;
    }

    public static MSpleef getInstance() { return instance; }
    public ArenaFileManager getFileManager() { return fileManager; }
    public static BukkitAudiences getAudiences() { return audiences; }
}
