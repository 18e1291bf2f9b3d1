/* Stand-in for Bukkit's API: the base of a plug-in's main class. */
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginLoader;

public abstract class JavaPlugin {

    private Server server;
    private PluginLoader loader;
    private File dataFolder;
    private FileConfiguration config;

    public void init(Server server, PluginLoader loader, File dataFolder) {
        this.server = server;
        this.loader = loader;
        this.dataFolder = dataFolder;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public PluginLoader getPluginLoader() {
        return loader;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            // Unlike Bukkit's getConfig, no config.yml bundled in the plug-in's jar is read as
            // defaults.
            config = new FileConfiguration(new File(dataFolder, "config.yml"));
        }
        return config;
    }

    public void saveConfig() {
        getConfig().save();
    }
}
