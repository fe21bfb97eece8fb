// The stand-in Minecraft server (the host): holds the plug-ins, the scheduler and the console
// log, and runs a typed command the way the server's command map does.
package host;

import java.util.Arrays;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server {
    static {
        // One line a record, as on a server console.
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
    }

    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    @Override
    public String getVersion() {
        return "stand-in (MC: 1.21)";
    }

    @Override
    public Logger getLogger() {
        return Logger.getLogger("Minecraft");
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /** Runs a command line for the sender, then lets the queued tasks run as the next ticks would. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        // Only a plain command name matches here, unlike Bukkit's command map, which also takes
        // aliases and plugin:name labels.
        for (Plugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = plugin instanceof JavaPlugin java ? java.getCommand(words[0]) : null;
            if (command != null) {
                boolean handled = command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
                scheduler.runPending();
                return handled;
            }
        }
        sender.sendMessage("Unknown command.");
        return false;
    }
}
