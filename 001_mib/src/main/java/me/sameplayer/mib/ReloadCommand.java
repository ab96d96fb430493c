/*
 * Handles "/makeitbetter reload" from the console or a player: both configs are reread from disk,
 * and the static group and user data in Main is rebuilt from them. Any other sender or argument
 * returns false, so Bukkit prints the usage text.
 */
package me.sameplayer.mib;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class ReloadCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String s, String[] args) {
        if (commandSender instanceof ConsoleCommandSender) {
            if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
                Bukkit.getConsoleSender().sendMessage("Reloaded");
                // Both files are reloaded before the rebuild, so importGroupsAndUsers reads fresh
                // group and user data.
                GroupConfig.reloadConfig();
                UserConfig.reloadConfig();
                importGroupsAndUsers();
                return true;
            }
        } else {
            if (commandSender instanceof Player) {
                if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
                    Player p = (Player) commandSender;
                    p.sendMessage("Reloaded");
                    GroupConfig.reloadConfig();
                    UserConfig.reloadConfig();
                    importGroupsAndUsers();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Mirrors the import in Main.onEnable. The lists are cleared first so that repeated reloads do
     * not stack duplicate groups or keep users that were removed.
     */
    private static void importGroupsAndUsers() {
        Main.groups.clear();
        for (String name : GroupConfig.groups.getConfigurationSection("groups").getKeys(false)) {
            Main.groups.add(new Group(name));
        }
        // Inheritance runs only once every group is back in the list.
        for (Group group : Main.groups) {
            group.updatePermissionsFromInheritance();
        }
        Main.users.clear();
        for (String name : UserConfig.users.getConfigurationSection("users").getKeys(false)) {
            String group = UserConfig.users.getString("users." + name + ".group");
            // Users now point at the new Group objects, while players already online keep the
            // attachments they were given on join.
            for (Group g : Main.groups) {
                if (g.getName().equalsIgnoreCase(group)) {
                    Main.users.put(name, g);
                }
            }
        }
    }
}
