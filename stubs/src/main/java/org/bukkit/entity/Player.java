// Stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.plugin.java.JavaPlugin;

public class Player implements OfflinePlayer, CommandSender {
    private final String name;
    private final UUID uniqueId;
    private final List<PermissionAttachment> attachments = new ArrayList<>();
    private boolean sneaking;

    public Player(String name) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public boolean isOnline() {
        return Bukkit.getOnlinePlayers().contains(this);
    }

    public Player getPlayer() {
        return isOnline() ? this : null;
    }

    public void sendMessage(String message) {
        System.out.println("[to " + name + "] " + message);
    }

    public void setPlayerListName(String listName) {
        System.out.println("[list name] " + name + " -> " + listName);
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public PermissionAttachment addAttachment(JavaPlugin plugin) {
        PermissionAttachment attachment = new PermissionAttachment(this);
        attachments.add(attachment);
        return attachment;
    }

    public void removeAttachment(PermissionAttachment attachment) {
        if (!attachments.remove(attachment)) {
            throw new IllegalArgumentException("The attachment is not held by " + name);
        }
    }

    // What the attachments grant, a later attachment overriding an earlier one.
    public Set<PermissionAttachmentInfo> getEffectivePermissions() {
        Map<String, Boolean> values = new LinkedHashMap<>();
        for (PermissionAttachment attachment : attachments) {
            values.putAll(attachment.getPermissions());
        }
        Set<PermissionAttachmentInfo> effective = new LinkedHashSet<>();
        for (String permission : values.keySet()) {
            // Denied permissions are left out of the result here, unlike Bukkit, whose set also
            // holds them with a false value.
            if (values.get(permission)) {
                effective.add(new PermissionAttachmentInfo(permission));
            }
        }
        return effective;
    }
}
