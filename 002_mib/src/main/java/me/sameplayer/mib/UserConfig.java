/*
 * Holds users.yml as a static YamlConfiguration, loaded when the class initialises. Other classes
 * edit it directly and then call saveConfig. reloadConfig replaces the object, so callers must
 * read UserConfig.users again afterwards.
 */
package me.sameplayer.mib;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

public class UserConfig {

    /**
     * The path is relative to the server's working directory.
     */
    public static File settings = new File("plugins/MakeItBetter", "users.yml");
    public static YamlConfiguration users = YamlConfiguration.loadConfiguration(settings);

    public static void saveConfig() {
        try {
            users.save(settings);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void loadConfig() {
        // Saving right after copyDefaults writes the file and creates it if it is missing.
        users.options().copyDefaults(true);
        saveConfig(); // Saves the config
    }

    public static void reloadConfig() {
        settings = new File("plugins/MakeItBetter", "users.yml");
        users = YamlConfiguration.loadConfiguration(settings);
        saveConfig();
        loadConfig();
    }
}
