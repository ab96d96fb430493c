/*
 * Keeps groups.yml in memory as a static YAML object, loaded when the class is first used.
 * loadConfig merges a built-in "Default" group into it and writes the file. reloadConfig rereads
 * the file and then applies those defaults again.
 */
package me.sameplayer.mib;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.bukkit.configuration.file.YamlConfiguration;

public class GroupConfig {
    public static File settings = new File("plugins/MakeItBetter", "groups.yml");
    public static YamlConfiguration groups = YamlConfiguration.loadConfiguration(settings);

    public static void saveConfig() {
        try {
            groups.save(settings);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public static void loadConfig() {
        groups.addDefault("groups.Default.default", true);
        groups.addDefault("groups.Default.permissions", Arrays.asList(
                "chat", "fly"));
        groups.addDefault("groups.Default.inheritance", Arrays.asList(
                ));
        groups.addDefault("groups.Default.info.prefix", "&e");
        groups.addDefault("groups.Default.info.build", false);
        groups.addDefault("groups.Default.info.sufix", "");
        // copyDefaults turns the defaults into real values, so saving writes them out and a fresh
        // file gains the Default group.
        groups.options().copyDefaults(true);
        saveConfig();
    }

    public static void reloadConfig() {
        settings = new File("plugins/MakeItBetter", "groups.yml");
        // Swaps in a new object, so code must read GroupConfig.groups each time rather than keep a
        // reference to the old one.
        groups = YamlConfiguration.loadConfiguration(settings);
        saveConfig();
        loadConfig();
    }
}
