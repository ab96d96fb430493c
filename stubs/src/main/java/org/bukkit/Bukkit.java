// Stand-in for the Bukkit API and server, which no registry here serves; the Minecraft server itself is not rebuilt.
// main() is the stand-in server: it loads the plug-in that plugin.yml on the classpath names, then takes console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Bukkit {
    private static final PluginManager pluginManager = new PluginManager();
    private static final ConsoleCommandSender console = new ConsoleCommandSender();
    private static final Map<String, PluginCommand> commands = new HashMap<>();
    private static final Map<String, Player> players = new HashMap<>();
    private static final List<Player> onlinePlayers = new ArrayList<>();

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /**
     * Returns the live list that join and quit lines change, unlike Bukkit, which hands out an
     * unmodifiable view.
     */
    public static Collection<Player> getOnlinePlayers() {
        return onlinePlayers;
    }

    /**
     * Only an exact name, ignoring case, is found in this stub, unlike Bukkit, which falls back to
     * an online player whose name starts with the given text.
     */
    public static Player getPlayer(String name) {
        for (Player player : onlinePlayers) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public static PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public static void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        Map<String, Object> description = new Yaml().load(Bukkit.class.getClassLoader().getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        for (String name : declared.keySet()) {
            Map<String, Object> properties = declared.get(name);
            PluginCommand command = new PluginCommand((String) properties.get("usage"));
            commands.put(name.toLowerCase(), command);
            if (properties.get("aliases") instanceof List) {
                for (Object alias : (List<Object>) properties.get("aliases")) {
                    commands.put(alias.toString().toLowerCase(), command);
                }
            }
        }
        plugin.onEnable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                handle(line.trim());
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
        plugin.onDisable();
    }

    // "@NAME join|quit|sneak|perms|/COMMAND ARGS|TEXT" acts as player NAME; any other line is a console command.
    private static void handle(String line) {
        if (line.isEmpty()) {
            return;
        }
        if (!line.startsWith("@")) {
            dispatchCommand(console, line);
            return;
        }
        String[] parts = line.substring(1).split(" +", 2);
        String name = parts[0];
        String rest = parts.length > 1 ? parts[1] : "";
        if (rest.equals("join")) {
            Player player = new Player(name);
            players.put(name, player);
            onlinePlayers.add(player);
            pluginManager.callEvent(new PlayerJoinEvent(player));
            return;
        }
        Player player = players.computeIfAbsent(name, Player::new);
        if (rest.equals("quit")) {
            pluginManager.callEvent(new PlayerQuitEvent(player));
            onlinePlayers.remove(player);
        } else if (rest.equals("sneak")) {
            pluginManager.callEvent(new PlayerToggleSneakEvent(player));
            player.setSneaking(!player.isSneaking());
        } else if (rest.equals("perms")) {
            List<String> permissions = new ArrayList<>();
            for (PermissionAttachmentInfo info : player.getEffectivePermissions()) {
                permissions.add(info.getPermission());
            }
            System.out.println("[perms] " + name + ": " + String.join(", ", permissions));
        } else if (rest.startsWith("/")) {
            dispatchCommand(player, rest.substring(1));
        } else {
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, rest);
            pluginManager.callEvent(event);
            System.out.println(String.format(event.getFormat(), name, rest));
        }
    }
}
