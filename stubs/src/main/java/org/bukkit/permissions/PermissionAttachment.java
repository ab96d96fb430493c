// Stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class PermissionAttachment {
    private final Player permissible;
    private final Map<String, Boolean> permissions = new LinkedHashMap<>();

    public PermissionAttachment(Player permissible) {
        this.permissible = permissible;
    }

    public void setPermission(String name, boolean value) {
        permissions.put(name, value);
    }

    /**
     * Returns the live map, where Bukkit returns a copy.
     */
    public Map<String, Boolean> getPermissions() {
        return permissions;
    }

    public boolean remove() {
        try {
            permissible.removeAttachment(this);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
