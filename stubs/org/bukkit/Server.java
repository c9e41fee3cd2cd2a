package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Paper server (none can be had here): worlds "world" and "arenas", online
 * players, the commands of plugin.yml, the plug-in manager, the scheduler and the log, as the
 * plug-in and the Console use them.
 */
public class Server {

    private static final Logger LOG = Logger.getLogger("Minecraft");

    private final Map<String, World> worlds = new HashMap<>();
    final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    JavaPlugin plugin;

    Server() {
        // Only these two worlds exist, so getWorld gives null for any other name, and no world is
        // ever loaded or created here.
        for (String name : List.of("world", "arenas")) worlds.put(name, new World(name));
        if (LOG.getHandlers().length == 0) {
            LOG.setUseParentHandlers(false);
            LOG.addHandler(new Handler() {
                @Override
                public void publish(LogRecord record) {
                    String source = LOG.getName().equals(record.getLoggerName()) ? "" : "[" + record.getLoggerName() + "] ";
                    System.out.println("[" + record.getLevel() + "] " + source + record.getMessage());
                }

                @Override
                public void flush() {
                }

                @Override
                public void close() {
                }
            });
        }
    }

    public World getWorld(String name) { return worlds.get(name); }
    /**
     * Returns a snapshot copy, unlike Paper, which returns an unmodifiable view of the online
     * players, so a player who joins later is missing from a result taken earlier.
     */
    public Collection<? extends Player> getOnlinePlayers() { return List.copyOf(players.values()); }
    public Logger getLogger() { return LOG; }
    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }

    /** The online player of that name, else the one whose name starts with it (the shortest). */
    public Player getPlayer(String name) {
        Player found = null;
        for (Player player : players.values()) {
            if (player.getName().equalsIgnoreCase(name)) return player;
            if (player.getName().toLowerCase().startsWith(name.toLowerCase()) && (found == null || player.getName().length() < found.getName().length())) found = player;
        }
        return found;
    }

    /** Loads plugin.yml's main class as a server does, with its data folder under root/plugins, and enables it. */
    @SuppressWarnings("unchecked")
    void loadPlugin(File root) throws Exception {
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        // The main class is built with its no-argument constructor and enabled at once, with no
        // onLoad call, no dependency order and no check of plugin.yml's fields, unlike a Paper
        // server.
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        Map<String, Command> own = new HashMap<>();
        ((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of())).forEach((label, properties) -> {
            Map<String, Object> props = properties == null ? Map.of() : properties;
            Command command = new Command(label, (String) props.get("usage"), plugin);
            own.put(label, command);
            commands.put(label, command);
            Object aliases = props.getOrDefault("aliases", List.of());
            for (Object alias : aliases instanceof List<?> list ? list : List.of(aliases)) commands.put(alias.toString().toLowerCase(), command);
        });
        plugin.init(this, name, new File(root, "plugins/" + name), own);
        LOG.info("Enabling " + name + " v" + description.get("version"));
        plugin.onEnable();
    }

    void disablePlugin() {
        LOG.info("Disabling " + plugin.getName());
        plugin.onDisable();
        scheduler.cancelTasks(plugin);
    }

    /** A command the plug-in fails on is logged, and the sender told, as a server does. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        Command command = commands.get(parts[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            LOG.severe("Unhandled exception executing command '" + commandLine + "' in plugin " + plugin.getName() + ": " + e);
            return false;
        }
    }

    /** The completions for a partly typed command line; its last argument may be empty. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ", -1);
        Command command = commands.get(parts[0].toLowerCase());
        return command == null || parts.length < 2 ? List.of() : command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }
}
