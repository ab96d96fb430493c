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
            if (args[0].equalsIgnoreCase("reload")) {
                Bukkit.getConsoleSender().sendMessage("Reloaded");
                GroupConfig.reloadConfig();
                UserConfig.reloadConfig();
                return true;
            }
        } else {
            if (commandSender instanceof Player) {
                if (args[0].equalsIgnoreCase("reload")) {
                    Player p = (Player) commandSender;
                    p.sendMessage("Reloaded");
                    GroupConfig.reloadConfig();
                    UserConfig.reloadConfig();
                    return true;
                }
            }
        }
        return false;
    }
}
