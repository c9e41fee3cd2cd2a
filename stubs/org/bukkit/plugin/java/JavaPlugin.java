package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Paper API's JavaPlugin: the plug-in's name, data folder, logger and commands,
 * given by the stand-in Server when it loads plugin.yml's main class.
 */
public abstract class JavaPlugin implements CommandExecutor {

    private Server server;
    private String name;
    private File dataFolder;
    private Logger logger;
    private Map<String, Command> commands;

    /** Called once by the server, before onEnable. */
    public final void init(Server server, String name, File dataFolder, Map<String, Command> commands) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        this.commands = commands;
        logger = Logger.getLogger(name);
        logger.setParent(server.getLogger());
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    /** What runs a command of this plug-in that has no executor of its own: nothing. */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public Server getServer() { return server; }
    public String getName() { return name; }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return logger; }
    public Command getCommand(String name) { return commands.get(name.toLowerCase()); }

    /** Copies a resource of the plug-in's jar into its data folder; an unknown one is refused. */
    public void saveResource(String resourcePath, boolean replace) {
        // A null path throws NullPointerException here; Paper throws IllegalArgumentException.
        File out = new File(dataFolder, resourcePath);
        // Backslashes are kept; Paper turns them into slashes first.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
            if (in == null) throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            if (out.exists() && !replace) {
                logger.warning("Could not save " + out.getName() + " to " + out + " because " + out.getName() + " already exists.");
                return;
            }
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.severe("Could not save " + out.getName() + " to " + out + ": " + e);
        }
    }
}
