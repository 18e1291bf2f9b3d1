/*
 * Bukkit plugin entry point that creates one IonListener, registers it for events, then loads its
 * configuration, disabling itself if that load throws.
 */
package fr.alvovel.Ion;

import org.bukkit.plugin.java.JavaPlugin;

public class Ion extends JavaPlugin {

    public IonListener listener;

    @Override
    public void onEnable() {
        listener = new IonListener(this);
        this.getServer().getPluginManager().registerEvents(listener, this);
        // Registration comes first, so the listener is already registered when a failed load
        // triggers disabling.
        try {
            this.listener.loadConfiguration();
            System.out.println("IonCannon successful loaded");
        } catch (Throwable trow) {
            System.err.println("Error while enabled IonCannon");
            this.getPluginLoader().disablePlugin(this);
        }
    }

    @Override
    public void onDisable() {
        System.out.println("IonCannon successful disabled !");
    }
}
