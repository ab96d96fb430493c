/*
 * Keeps users.yml in a static YAML object, the player-to-group source read by Main and
 * ReloadCommand, with the same load, save and reload cycle as the group config.
 */
package me.sameplayer.mib;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.bukkit.configuration.file.YamlConfiguration;

public class UserConfig {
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
        users.addDefault("users.examplePlayer.subgroups", Arrays.asList(
                ""));
        users.addDefault("users.examplePlayer.permissions", Arrays.asList(
                ""));
        // After loadConfig, the "users" section always holds at least this examplePlayer entry
        // pointing at the Default group.
        users.addDefault("users.examplePlayer.group", "Default");
        users.options().copyDefaults(true);
        saveConfig();
    }

    public static void reloadConfig() {
        settings = new File("plugins/MakeItBetter", "users.yml");
        // The old object is dropped here, so code must read UserConfig.users afresh after a
        // reload.
        users = YamlConfiguration.loadConfiguration(settings);
        saveConfig();
        loadConfig();
    }
}
