/*
 * Handles the makeitbetter command. The console can reload both configs or edit a user's entry in
 * users.yml (delete it or set its group); a player can only reload. Each edit saves users.yml,
 * reloads it from disk and then calls Main.updateUser, so the in-memory map and an online player's
 * permissions follow the file.
 */
package me.sameplayer.mib;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class MakeItBetterCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String s, String[] args) {
        // Console arguments are read by position: "reload", "user <name> delete" or "user <name>
        // set group <group>".
        if (commandSender instanceof ConsoleCommandSender) {
            if (args.length == 0) {
                Bukkit.getConsoleSender().sendMessage("/mib reload");
                Bukkit.getConsoleSender().sendMessage("/mib user [user] delete");
                Bukkit.getConsoleSender().sendMessage("/mib user [user] set group [group]");
                Bukkit.getConsoleSender().sendMessage("");
                return true;
            }

            // Files are re-read before rebuilding, and groups are rebuilt before users, since
            // users are matched against the new group list.
            if (args[0].equalsIgnoreCase("reload")) {
                Bukkit.getConsoleSender().sendMessage("Reloaded");
                GroupConfig.reloadConfig();
                UserConfig.reloadConfig();
                Main.updateGroups();
                Main.updateUsers();
                return true;
            }

            if (args[0].equalsIgnoreCase("user")) {
                if (args.length == 1) {
                    Bukkit.getConsoleSender().sendMessage("/mib user [user]");
                    return true;
                }

                String target = args[1];

                if (args.length == 2) {
                    Bukkit.getConsoleSender().sendMessage("/mib user [user] set group [group]");
                    Bukkit.getConsoleSender().sendMessage("/mib user [user] delete");
                    return true;
                }

                // Only names that already have an entry can be edited; PlayerListener creates
                // entries when players join.
                if (UserConfig.users.contains("users." + target)) {
                    if (args[2].equalsIgnoreCase("delete")) {
                        // Setting the path to null drops the player's whole entry, including
                        // subgroups and permissions.
                        UserConfig.users.set("users." + target, null);
                        Bukkit.getConsoleSender().sendMessage("§cPlayer entry was deleted!");
                        UserConfig.saveConfig();
                        // Reloading after saving means UserConfig.users matches the file before
                        // updateUser reads it.
                        UserConfig.reloadConfig();
                        Main.updateUser(target);
                    } else if (args[2].equalsIgnoreCase("set")) {
                        if (args.length == 3) {
                            Bukkit.getConsoleSender().sendMessage("/mib user [user] set group [group]");
                            return true;
                        }

                        if (args[3].equalsIgnoreCase("group")) {
                            if (args.length == 4) {
                                Bukkit.getConsoleSender().sendMessage("/mib user [user] set group [group]");
                                return true;
                            }

                            String group = args[4];

                            // The name is checked ignoring case but stored as typed, e.g. "admin"
                            // for a group "Admin"; later lookups also ignore case, so it still
                            // resolves.
                            if (Main.containsGroup(group)) {
                                UserConfig.users.set("users." + target + ".group", group);
                                UserConfig.saveConfig();
                                UserConfig.reloadConfig();
                                Main.updateUser(target);
                                Bukkit.getConsoleSender().sendMessage("§cUser " + target + " was moved to " + group);
                            } else {
                                Bukkit.getConsoleSender().sendMessage("§cThere is no group called §l§c" + group);
                            }
                        }
                    }
                } else {
                    Bukkit.getConsoleSender().sendMessage("§cThis player doesn't exist!");
                }
                // Every user sub-command returns true, so a third word other than "delete" or
                // "set" gives no message and no usage text.
                return true;
            }
        } else if (commandSender instanceof Player) {
            // For players only "reload" does anything; any other argument is accepted without a
            // reply.
            if (args.length == 0) {
                return true;
            }

            if (args[0].equalsIgnoreCase("reload")) {
                Player p = (Player) commandSender;
                p.sendMessage("Reloaded");
                GroupConfig.reloadConfig();
                UserConfig.reloadConfig();
                Main.updateGroups();
                Main.updateUsers();
                return true;
            }

            return true;
        }
        // Reached when the console's first argument is neither "reload" nor "user", and by senders
        // that are neither console nor player; false makes Bukkit show the command's usage.
        return false;
    }
}
