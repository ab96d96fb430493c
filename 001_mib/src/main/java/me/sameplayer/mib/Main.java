/*
 * Plugin entry point that wires up the commands and listener, loads both configs, and then fills
 * the static group list and player-to-group map that the commands and listener share. Groups are
 * built, given their inherited permissions and printed to the console. Users are then matched to
 * groups by group name. onDisable writes both configs back.
 */
package me.sameplayer.mib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    public static Main m;

    /**
     * ReloadCommand rebuilds this list, and Group.updatePermissionsFromInheritance looks up parent
     * groups in it.
     */
    public static ArrayList<Group> groups = new ArrayList<>();

    /**
     * Keys are player names as written in users.yml, and values are the shared Group objects.
     */
    public static HashMap<String, Group> users = new HashMap<>();

    /**
     * PlayerListener fills this on join, keyed by player UUID.
     */
    public static HashMap<UUID, PermissionAttachment> permissionAttachmentHashMap = new HashMap<>();

    @Override
    public void onEnable() {
        m = this;
        getCommand("makeitbetter").setExecutor(new ReloadCommand());
        getCommand("groups").setExecutor(new GroupCommands());
        // Loading the defaults first ensures the "groups" and "users" sections exist before their
        // keys are read below.
        GroupConfig.loadConfig();
        UserConfig.loadConfig();
        Bukkit.getPluginManager().registerEvents(new PlayerListener(), this);

        //Importing groups
        for (String name : GroupConfig.groups.getConfigurationSection("groups").getKeys(false)) {
            groups.add(new Group(name));
        }
        // Runs only after every group is in the list, since parents are looked up there.
        for (Group group : groups) {
            group.updatePermissionsFromInheritance();
        }

        //Printing groups
        for (Group group : groups) {
            Bukkit.getConsoleSender().sendMessage("--------" + group.getName() + "--------");
            Bukkit.getConsoleSender().sendMessage("Prefix: " + group.getPrefix());
            Bukkit.getConsoleSender().sendMessage("Sufix: " + group.getSufix());
            Bukkit.getConsoleSender().sendMessage("isDefault: " + group.isDefault());
            Bukkit.getConsoleSender().sendMessage("canBuild: " + group.canBuild());
            Bukkit.getConsoleSender().sendMessage("Inheritance:");
            if (!group.getInheritance().isEmpty()) {
                for (String inheritance : group.getInheritance()) {
                    Bukkit.getConsoleSender().sendMessage("- " + inheritance);
                }
            }
            Bukkit.getConsoleSender().sendMessage("Permissions:");
            if (!group.getPermissions().isEmpty()) {
                for (String permission : group.getPermissions()) {
                    Bukkit.getConsoleSender().sendMessage("- " + permission);
                }
            }
            Bukkit.getConsoleSender().sendMessage("-----------------");
        }

        //Importing users
        for (String name : UserConfig.users.getConfigurationSection("users").getKeys(false)) {
            // A user whose group name matches no group is left out of the map. Matching ignores
            // case, and if two group names differ only in case, the later one wins.
            String group = UserConfig.users.getString("users." + name + ".group");
            for (Group g : groups) {
                if (g.getName().equalsIgnoreCase(group)) {
                    users.put(name, g);
                }
            }
        }

        //Printing users
        for (String name : users.keySet()) {
            Bukkit.getConsoleSender().sendMessage(name + ": " + users.get(name).getName());
        }
    }

    @Override
    public void onDisable() {
        GroupConfig.saveConfig();
        UserConfig.saveConfig();
    }

    public static Main getInstance() {
        return m;
    }
}
