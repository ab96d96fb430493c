/*
 * Handles "/groups addperm <group> <permission>" from players, adding the permission to the named
 * group and saving it; console senders get false.
 */
package me.sameplayer.mib;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GroupCommands implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String s, String[] args) {
        if (commandSender instanceof Player) {
            Player p = (Player) commandSender;
            // Fewer than three arguments returns false, which lets Bukkit show the command's usage
            // text; any other first word returns true and does nothing.
            if (args.length < 3) {
                return false;
            }
            if (args[0].equalsIgnoreCase("addperm")) {
                for (Group group : Main.groups) {
                    // Group names match ignoring case, and only the first match receives the
                    // permission.
                    if (group.getName().equalsIgnoreCase(args[1])) {
                        group.addPermissionPerm(args[2]);
                        return true;
                    }
                }
                p.sendMessage("Diese Gruppe gibt es nicht");
                return true;

            }
            return true;
        }
        return false;
    }
}
