/*
 * Listens for joins, quits and chat. On join it makes sure the player has a users.yml entry, with
 * empty subgroups and permissions lists and the first default group, saves and reloads the file,
 * refreshes the mappings, then records the player as online and applies their group. Chat lines
 * get the group's prefix and sufix. Two quit handlers share the cleanup: one drops the player from
 * the online list, the other removes their attachment.
 */
package me.sameplayer.mib;

import java.util.ArrayList;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();

        // Without a "users" section, getConfigurationSection would return null, so the first join
        // gets its own branch; both branches write the same entry.
        if (!UserConfig.users.contains("users")) {
            UserConfig.users.set("users." + p.getName() + ".subgroups", new ArrayList<String>());
            UserConfig.users.set("users." + p.getName() + ".permissions", new ArrayList<String>());
            // The first group in Main.groups order that is default is used; if none is, no group
            // key is written and the player gets no mapping.
            for (Group g : Main.groups) {
                if (g.isDefault()) {
                    UserConfig.users.set("users." + p.getName() + ".group", g.getName());
                    break;
                }
            }
            UserConfig.saveConfig();
            UserConfig.reloadConfig();
            Main.updateUsers();
        } else {
            if (!(UserConfig.users.getConfigurationSection("users").getKeys(false).contains(p.getName()))) {
                UserConfig.users.set("users." + p.getName() + ".subgroups", new ArrayList<String>());
                UserConfig.users.set("users." + p.getName() + ".permissions", new ArrayList<String>());
                for (Group g : Main.groups) {
                    if (g.isDefault()) {
                        UserConfig.users.set("users." + p.getName() + ".group", g.getName());
                        break;
                    }
                }
                UserConfig.saveConfig();
                UserConfig.reloadConfig();
            }
            // Runs before the player is added to onlinePlayers, so its loop skips the joining
            // player; updateUser below handles them.
            Main.updateUsers();
        }

        // This must come before updateUser, which only applies attachments to players in
        // onlinePlayers.
        Main.onlinePlayers.add(p);

        Main.updateUser(p.getName());
    }

    @EventHandler
    public void onLeave(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        if (Main.onlinePlayers.contains(p))
            Main.onlinePlayers.remove(p);
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();
        if (!Main.users.containsKey(p.getName()))
            return;
        Group g = Main.users.get(p.getName());
        // In Bukkit's chat format %2$s is the message; the name is inserted directly instead of
        // through %1$s.
        e.setFormat(g.getFormattedPrefix() + p.getName() + g.getFormattedSufix() + ": %2$s");
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        // Only the attachment is removed; the map entry stays until updateUser replaces it.
        if (Main.permissionAttachmentHashMap.containsKey(p.getUniqueId())) {
            p.removeAttachment(Main.permissionAttachmentHashMap.get(p.getUniqueId()));
        }
    }

}
