/*
 * Holds one group's settings, read from the groups config under "groups.<name>", so that config
 * must be loaded before a group is built. Permissions start as the group's own stored list.
 * updatePermissionsFromInheritance then widens them with lists of other groups taken from
 * Main.groups, so it must run after every group exists. addPermissionPerm changes both the
 * in-memory list and the saved file.
 */
package me.sameplayer.mib;

import java.util.ArrayList;

public class Group {

    private String name;
    private String prefix;
    private String sufix;
    private boolean isDefault;
    private boolean build;

    /**
     * Holds own plus inherited permissions once inheritance has run; getPermissions hands out this
     * live list, not a copy.
     */
    private ArrayList<String> permissions;
    private ArrayList<String> inheritance;

    public Group(String name) {
        permissions = new ArrayList<String>(GroupConfig.groups.getStringList("groups." + name + ".permissions"));
        inheritance = new ArrayList<String>(GroupConfig.groups.getStringList("groups." + name + ".inheritance"));
        this.name = name;
        this.prefix = GroupConfig.groups.getString("groups." + name + ".info.prefix");
        this.sufix = GroupConfig.groups.getString("groups." + name + ".info.sufix");
        this.build = GroupConfig.groups.getBoolean("groups." + name + ".info.build");
        this.isDefault = GroupConfig.groups.getBoolean("groups." + name + ".default");
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean canBuild() {
        return build;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSufix() {
        return sufix;
    }

    public String getFormattedPrefix() {
        // A null prefix yields an empty string, and each & becomes the § colour marker, so "&e"
        // turns into "§e".
        return prefix == null ? "" : prefix.replace("&", "§");
    }

    public String getFormattedSufix() {
        return sufix == null ? "" : sufix.replace("&", "§");
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getPermissions() {
        return permissions;
    }

    public ArrayList<String> getInheritance() {
        return inheritance;
    }

    public void addPermissionPerm(String permission) {
        permissions.add(permission);
        // Rereads the stored list instead of saving the in-memory one, so inherited entries are
        // not written under this group.
        ArrayList<String> own = new ArrayList<String>(GroupConfig.groups.getStringList("groups." + name + ".permissions"));
        own.add(permission);
        GroupConfig.groups.set("groups." + name + ".permissions", own);
        GroupConfig.saveConfig();
        // Reloading replaces GroupConfig.groups with a fresh object, while this Group keeps its
        // own list with the new entry already added.
        GroupConfig.reloadConfig();
    }

    public void updatePermissions() {

    }

    public void updatePermissionsFromInheritance() {
        // Copies one level at a time: a parent contributes whatever its list holds right now. With
        // groups A, B, C in that order, where A inherits B and B inherits C, A gets only B's own
        // entries, because B has not yet taken C's. Names match ignoring case, and the contains
        // check keeps duplicates out.
        for (Group group : Main.groups) {
            for (String inheritant : inheritance) {
                if (group.getName().equalsIgnoreCase(inheritant)) {
                    for (String permission : group.getPermissions()) {
                        if (!permissions.contains(permission)) {
                            permissions.add(permission);
                        }
                    }
                }
            }
        }
    }
}
