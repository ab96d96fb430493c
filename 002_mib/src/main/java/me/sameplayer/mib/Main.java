/*
 * Keeps the plugin's shared state in static fields: groups built from the group config, a map from
 * player name to group built from users.yml, the online players, and one permission attachment per
 * player UUID. onEnable loads both configs and builds groups before users, because user entries
 * are matched by name against the group list. updateUser and updateUsers apply a group by swapping
 * the player's attachment and setting the tab list name. The command and listener classes call
 * these static methods after changing the config.
 */
package me.sameplayer.mib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Set in onEnable, so getInstance returns null until the plugin is enabled.
     */
    public static Main m;

    /**
     * Cleared and refilled by updateGroups; containsGroup and getGroupByName search it by name,
     * ignoring case.
     */
    public static ArrayList<Group> groups = new ArrayList<>();
    /**
     * Keyed by player name as written in users.yml, not by UUID; entries are only added or
     * replaced here, never removed.
     */
    public static HashMap<String, Group> users = new HashMap<>();
    /**
     * Filled on join and, in onEnable, with players already connected; PlayerListener removes each
     * player on quit.
     */
    public static ArrayList<Player> onlinePlayers = new ArrayList<>();

    /**
     * Holds the attachment this plugin last gave each player, so it can be removed before a new
     * one is added and permissions from an earlier group do not pile up.
     */
    public static HashMap<UUID, PermissionAttachment> permissionAttachmentHashMap = new HashMap<>();

    public void onEnable() {
        m = this;

        getCommand("makeitbetter").setExecutor(new MakeItBetterCommand());
        getCommand("groups").setExecutor(new GroupCommands());

        // Both configs must be loaded before updateGroups reads the "groups" section and
        // updateUsers reads "users".
        GroupConfig.loadConfig();
        UserConfig.loadConfig();

        Bukkit.getPluginManager().registerEvents(new PlayerListener(), this);

        // Groups come first: updateUsers only maps a user to a group already in the groups list,
        // so with an empty list no user would be mapped.
        updateGroups();
        updateUsers();
        
        // No join event fires for players who were already connected when the plugin enabled; the
        // contains check keeps them from being added twice.
        for (OfflinePlayer p : Bukkit.getOnlinePlayers()) {
            if (p.isOnline() && !onlinePlayers.contains(p.getPlayer())) {
                onlinePlayers.add(p.getPlayer());
            }
        }
    }

    public void onDisable() {
        GroupConfig.saveConfig(); // Saves the config
        UserConfig.saveConfig(); // Saves the config
    }

    public static void updateGroups() {
        groups.clear();
        for (String name : GroupConfig.groups.getConfigurationSection("groups").getKeys(false)) {
            groups.add(new Group(name));
        }

        // Inheritance is handled in a separate pass, which runs only after every group named in
        // the config has been constructed.
        for (Group group : groups) {
            group.updatePermissionsFromInheritance();
        }

        for (Group group : groups) {
            Bukkit.getConsoleSender().sendMessage("--------" + group.getName() + "--------");
            Bukkit.getConsoleSender().sendMessage("Prefix: " + group.getPrefix());
            Bukkit.getConsoleSender().sendMessage("Sufix: " + group.getSufix());
            Bukkit.getConsoleSender().sendMessage("isDefault: " + group.isDefault());
            Bukkit.getConsoleSender().sendMessage("canBuild: " + group.canBuild());
            Bukkit.getConsoleSender().sendMessage("Inheritance:");
            if(!group.getInheritance().isEmpty()) {
                for (String inheritance : group.getInheritance()) {
                    Bukkit.getConsoleSender().sendMessage("- " + inheritance);
                }
            }
            Bukkit.getConsoleSender().sendMessage("Permissions:");
            if(!group.getPermissions().isEmpty()) {
                for (String permission : group.getPermissions()) {
                    Bukkit.getConsoleSender().sendMessage("- " + permission);
                }
            }
            Bukkit.getConsoleSender().sendMessage("-----------------");
        }
    }

    /**
     * The group is stored only if its name matches a known group, ignoring case; otherwise any
     * earlier mapping stays. Example: "users.Steve.group: admin" with a group named "Admin" maps
     * Steve to Admin.
     */
    public static void updateUser(String user) {
        if (UserConfig.users.contains("users") && UserConfig.users.getConfigurationSection("users").getKeys(false).contains(user)) {
            String group = UserConfig.users.getString("users." + user + ".group");
            if (containsGroup(group))
                users.put(user, getGroupByName(group));
        }
        
        // Bukkit.getPlayer looks the player up by name; for someone offline this step is skipped
        // and only the map is updated.
        if (onlinePlayers.contains(Bukkit.getPlayer(user))) {
            Player p = Bukkit.getPlayer(user);
            if (!users.containsKey(p.getName()))
                return;
            // The old attachment is removed first so permissions from a previous group do not
            // linger.
            if (permissionAttachmentHashMap.containsKey(p.getUniqueId()))
                permissionAttachmentHashMap.get(p.getUniqueId()).remove();
            PermissionAttachment attachment = p.addAttachment(getInstance());
            Group g = users.get(p.getName());
            for (String permission : g.getPermissions())
                attachment.setPermission(permission, true);
            permissionAttachmentHashMap.put(p.getUniqueId(), attachment);
            p.setPlayerListName(g.getFormattedPrefix() + p.getName() + g.getFormattedSufix());
        }
    }

    public static void updateUsers() {
        if (UserConfig.users.contains("users")) {
            for (String name : UserConfig.users.getConfigurationSection("users").getKeys(false)) {
                String group = UserConfig.users.getString("users." + name + ".group");
                // Unlike updateUser, the scan does not stop at a match, so if two groups match
                // ignoring case, the later one wins.
                for (Group g : groups) {
                    if (g.getName().equalsIgnoreCase(group)) {
                        users.put(name, g);
                    }
                }
            }
        }

        for (String name : users.keySet()) {
            Bukkit.getConsoleSender().sendMessage(name + ": " + users.get(name).getName());
        }

        // Same attachment and list-name steps as updateUser, but run for every online player who
        // has a mapping.
        for (Player p : onlinePlayers) {
            if (!users.containsKey(p.getName()))
                continue;
            if (permissionAttachmentHashMap.containsKey(p.getUniqueId()))
                permissionAttachmentHashMap.get(p.getUniqueId()).remove();
            PermissionAttachment attachment = p.addAttachment(getInstance());
            Group g = users.get(p.getName());
            for (String permission : g.getPermissions())
                attachment.setPermission(permission, true);
            permissionAttachmentHashMap.put(p.getUniqueId(), attachment);
            p.setPlayerListName(g.getFormattedPrefix() + p.getName() + g.getFormattedSufix());
        }
    }

    public static boolean containsGroup(String name) {
        for (Group g : groups) {
            if (g.getName().equalsIgnoreCase(name))
                return true;
        }
        return false;
    }

    /**
     * Returns the first group whose name matches ignoring case, or null when none does.
     */
    public static Group getGroupByName(String name) {
        for (Group g : groups) {
            if (g.getName().equalsIgnoreCase(name))
                return g;
        }
        return null;
    }

    public static Main getInstance() {
        return m;
    }
    
}
