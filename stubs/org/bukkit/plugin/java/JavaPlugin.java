// Stand-in for Bukkit's JavaPlugin: a plug-in's base class, with its name, log, config.yml and
// the commands its plugin.yml declares.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin implements Plugin, CommandExecutor {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private String name;
    private boolean enabled;
    private FileConfiguration config;

    /** Host side: what the server reads from plugin.yml before enabling. */
    public void init(String pluginName, Collection<String> commandNames) {
        name = pluginName;
        commandNames.forEach(command -> commands.put(command, new PluginCommand(this)));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public Logger getLogger() {
        // Messages get no "[name]" prefix here, unlike Bukkit's PluginLogger.
        return Logger.getLogger(name);
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public PluginCommand getCommand(String command) {
        return commands.get(command);
    }

    /** Nothing to write: the stand-in reads config.yml straight from the plug-in's classpath. */
    public void saveDefaultConfig() {
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                Map<String, Object> values = in == null ? null : new Yaml().load(in);
                config = new FileConfiguration(values == null ? new HashMap<>() : values);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    /** Host side: the server enables or disables the plug-in through its manager. */
    public final void setEnabled(boolean enable) {
        if (enabled != enable) {
            getLogger().info((enable ? "Enabling " : "Disabling ") + name);
            enabled = enable;
            if (enable) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
