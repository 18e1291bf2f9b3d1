/* Stand-in for Bukkit's API: loads a plug-in from its jar or classes folder as plugin.yml names it, and disables it. */
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginLoader {

    private final Server server;
    private final List<JavaPlugin> enabled = new ArrayList<>();

    public PluginLoader(Server server) {
        this.server = server;
    }

    /** Enables the plug-in found in source, with its data folder named after it inside dataParent. */
    public JavaPlugin loadPlugin(File source, File dataParent) throws Exception {
        URLClassLoader classes = new URLClassLoader(new URL[] {source.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        // No plugin.yml: NullPointerException, not Bukkit's InvalidDescriptionException.
        try (InputStream in = classes.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) classes.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(server, this, new File(dataParent, (String) description.get("name")));
        enabled.add(plugin);
        // Enables at once, unlike Bukkit's loadPlugin, which only loads.
        plugin.onEnable();
        return plugin;
    }

    public void disablePlugin(JavaPlugin plugin) {
        if (enabled.remove(plugin)) {
            plugin.onDisable();
            server.getPluginManager().unregisterEvents(plugin);
        }
    }

    public void disablePlugins() {
        for (JavaPlugin plugin : new ArrayList<>(enabled)) {
            disablePlugin(plugin);
        }
    }
}
