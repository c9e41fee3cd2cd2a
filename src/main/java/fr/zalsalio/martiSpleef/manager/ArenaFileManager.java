/*
 * Stores arena definitions in arenas.yml inside the plugin data folder and rebuilds them into the
 * arena registry at load time. The constructor copies the bundled default file if it is absent,
 * then loads it into an in-memory YAML configuration. saveArena writes a new entry into that
 * configuration and flushes it to disk. loadArenas reads each entry under "arenas" and registers
 * the valid ones with ArenaManager. A location is kept as one comma-separated string of x, y, z,
 * yaw, pitch and world name, written by serializeLocation and parsed back by deserializeLocation.
 */
package fr.zalsalio.martiSpleef.manager;

import fr.zalsalio.martiSpleef.MSpleef;
import fr.zalsalio.martiSpleef.arena.Arena;
import fr.zalsalio.martiSpleef.arena.ArenaManager;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class ArenaFileManager {

    private final MSpleef plugin;
    private final File arenaFile;
    /**
     * In-memory copy of arenas.yml. All reads and writes go through it, and only saveArena writes
     * it back to the file.
     */
    private YamlConfiguration config;

    public ArenaFileManager(MSpleef plugin) {
        this.plugin = plugin;
        this.arenaFile = new File(plugin.getDataFolder(), "arenas.yml");

        if (!arenaFile.exists()) {
            // Copies the arenas.yml bundled in the plugin jar. With false, an existing file on
            // disk is never overwritten.
            plugin.saveResource("arenas.yml", false);
        }

        try {
            this.config = YamlConfiguration.loadConfiguration(arenaFile);
        } catch (Exception e) {
            plugin.getLogger().severe("Erreur lors du chargement du fichier arenas.yml : " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void saveArena(String arenaID, Arena arena) {
        // Arena IDs are write-once: an existing entry is left unchanged rather than updated.
        if (arenaExists(arenaID)) {
            plugin.getLogger().warning("L'arène " + arenaID + " existe déjà. La sauvegarde sera ignorée.");
            return;
        }

        // Each arena lives under its own path, e.g. arenas.main.center, arenas.main.maxLayers and
        // arenas.main.maxSize.
        ConfigurationSection section = config.createSection("arenas." + arenaID);

        section.set("center", serializeLocation(arena.getCenter()));
        section.set("maxLayers", arena.getMaxLayers());
        section.set("maxSize", arena.getMaxSize());

        try {
            // Saves the whole configuration, so every stored arena is rewritten along with the new
            // one.
            config.save(arenaFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Erreur lors de la sauvegarde de l'arène : " + arenaID);
            e.printStackTrace();
        }
    }

    public void loadArenas() {
        ConfigurationSection arenasSection = config.getConfigurationSection("arenas");
        if (arenasSection == null) return;

        // getKeys(false) returns only the direct children, which are the arena IDs, not nested
        // keys such as center.
        for (String arenaID : arenasSection.getKeys(false)) {
            String centerStr = arenasSection.getString(arenaID + ".center");
            if (centerStr == null) {
                plugin.getLogger().warning("La clé 'center' pour l'arène " + arenaID + " est manquante.");
                continue;
            }

            // deserializeLocation catches its own parse errors, logs them and returns null
            // instead of throwing, so a malformed center is skipped here.
            try {
                Location center = deserializeLocation(centerStr);
                if (center == null) continue;
                // getInt returns 0 when the key is missing, so an entry without maxLayers or
                // maxSize loads with 0.
                int maxLayers = arenasSection.getInt(arenaID + ".maxLayers");
                int maxSize = arenasSection.getInt(arenaID + ".maxSize");

                Arena arena = new Arena(center, maxLayers, maxSize, arenaID);
                ArenaManager.getInstance().addArena(arenaID, arena);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                plugin.getLogger().warning("Les coordonnées du 'center' pour l'arène " + arenaID + " ne sont pas valides : " + centerStr);
            }
        }
    }

    public boolean arenaExists(String arenaID) {
        return config.contains("arenas." + arenaID);
    }

    public String serializeLocation(Location location) {
        // Example: x=10.5, y=64, z=-3, yaw=90, pitch=0 in world "world" gives
        // "10.5,64.0,-3.0,90.0,0.0,world". A world name containing a comma would split into more
        // than six parts and be rejected on load.
        return location.getX() + "," + location.getY() + "," + location.getZ() + "," +
               location.getYaw() + "," + location.getPitch() + "," + location.getWorld().getName();
    }

    public Location deserializeLocation(String locString) {
        String[] parts = locString.split(",");

        if (parts.length != 6) {
            plugin.getLogger().warning("Format de la chaîne 'locString' invalide : " + locString);
            return null;
        }

        try {
            double x = Double.parseDouble(parts[0]);
            double y = Double.parseDouble(parts[1]);
            double z = Double.parseDouble(parts[2]);
            float yaw = Float.parseFloat(parts[3]);
            float pitch = Float.parseFloat(parts[4]);
            String world = parts[5];

            // Bukkit.getWorld returns null for a world that is not loaded, and the Location is
            // then built with no world.
            return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
        } catch (NumberFormatException e) {
            plugin.getLogger().warning("Erreur de conversion des coordonnées pour la chaîne : " + locString);
            return null;
        }
    }
}
