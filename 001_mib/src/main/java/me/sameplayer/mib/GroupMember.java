/*
 * Pairs a group with a player; the constructor stores only the group.
 */
package me.sameplayer.mib;

import org.bukkit.OfflinePlayer;

public class GroupMember {
    private Group group;
    private String name;
    private OfflinePlayer player;

    public GroupMember(Group group, String player) {
        this.group = group;
    }
}
