/* Stand-in for the Minecraft server: loads the plug-ins given, then reads console lines from standard input. */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginLoader;
import org.bukkit.plugin.PluginManager;

public class Server {

    public final World world = new World();
    public final Map<String, Player> players = new LinkedHashMap<>();
    public final PluginLoader loader = new PluginLoader(this);
    private final PluginManager pluginManager = new PluginManager();

    public Server() {
        // Each new Server replaces the static one, where Bukkit's setServer refuses a second
        // server.
        Bukkit.server = this;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** The player of that name, created on first mention at 0 64 0, not op. */
    public Player player(String name) {
        return players.computeIfAbsent(name, key -> new Player(key, new Location(world, 0, 64, 0)));
    }

    /** Player name types text. */
    public PlayerCommandPreprocessEvent chat(String name, String text) throws ReflectiveOperationException {
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player(name), text);
        // Only the preprocess event is fired; unlike a Bukkit server, no command is then
        // dispatched, cancelled or not.
        pluginManager.callEvent(event);
        return event;
    }

    /** One console line: op, deop, tp, chat or testforblock. */
    public void command(String line) throws ReflectiveOperationException {
        String[] words = line.split(" ");
        switch (words[0]) {
            case "op":
            case "deop":
                player(words[1]).op = words[0].equals("op");
                break;
            case "tp":
                player(words[1]).location = at(words, 2);
                break;
            case "chat":
                chat(words[1], line.split(" ", 3)[2]);
                break;
            case "testforblock":
                System.out.println(world.getBlockAt(at(words, 1)).getType());
                break;
            default:
                System.out.println("Unknown command");
        }
    }

    private Location at(String[] words, int first) {
        return new Location(world, Double.parseDouble(words[first]), Double.parseDouble(words[first + 1]), Double.parseDouble(words[first + 2]));
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        for (String jar : args) {
            server.loader.loadPlugin(new File(jar), new File(jar).getAbsoluteFile().getParentFile());
        }
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null && !line.equals("stop"); ) {
            server.command(line);
        }
        server.loader.disablePlugins();
    }
}
