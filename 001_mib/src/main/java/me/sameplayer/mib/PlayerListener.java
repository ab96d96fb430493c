/*
 * Reacts to player events using Main.users. On join it grants the group's permissions through an
 * attachment and decorates the tab-list name. On chat it rewrites the format with the group's
 * prefix and suffix. On sneak it sends the player their effective permissions.
 */
package me.sameplayer.mib;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.permissions.PermissionAttachmentInfo;

public class PlayerListener implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        // Players missing from users.yml get no attachment and no formatting.
        if (!Main.users.containsKey(p.getName())) {
            return;
        }
        PermissionAttachment attachment = p.addAttachment(Main.getInstance());
        Group g = Main.users.get(p.getName());
        for (String permission : g.getPermissions()) {
            // Grants each group permission, inherited ones included, as true.
            attachment.setPermission(permission, true);
        }
        Main.permissionAttachmentHashMap.put(p.getUniqueId(), attachment);
        p.setPlayerListName(g.getFormattedPrefix() + p.getName() + g.getFormattedSufix());
    }

    @EventHandler
    public void onSneak(PlayerToggleSneakEvent e) {
        Player p = e.getPlayer();
        if (p.isSneaking()) {
            for (PermissionAttachmentInfo info : p.getEffectivePermissions()) {
                p.sendMessage(info.getPermission());
            }
        }
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();
        if (!Main.users.containsKey(p.getName())) {
            return;
        }
        Group g = Main.users.get(p.getName());
        // The name is written straight into the format, so only %2$s, the chat format's message
        // slot, is left for Bukkit to fill.
        e.setFormat(g.getFormattedPrefix() + p.getName() + g.getFormattedSufix() + ": %2$s");
    }
}
