// Stand-in for Bukkit's PluginManager: the installed plug-ins and their event listeners. Its host
// side loads a plug-in from its plugin.yml as a server does.
package org.bukkit.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
    private record Handler(Plugin plugin, Listener listener, Method method) {
    }

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    /**
     * Host side: reads a plugin.yml from the classpath, creates its main class with its
     * commands, and installs it, not yet enabled.
     */
    public Plugin loadPlugin(String descriptionResource) throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = PluginManager.class.getClassLoader().getResourceAsStream(descriptionResource)) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        @SuppressWarnings("unchecked")
        Map<String, Object> commands = (Map<String, Object>) description.getOrDefault("commands", Map.of());
        plugin.init((String) description.get("name"), commands.keySet());
        plugins.put(plugin.getName(), plugin);
        return plugin;
    }

    /** Host side: another plug-in that is installed and enabled, known by name only. */
    public Plugin addPlugin(String name) {
        JavaPlugin plugin = new JavaPlugin();
        plugin.init(name, Set.of());
        plugins.put(name, plugin);
        enablePlugin(plugin);
        return plugin;
    }

    public void enablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(true);
    }

    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
        handlers.removeIf(handler -> handler.plugin() == plugin);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned, and priority and ignoreCancelled are never read,
        // whereas Bukkit also finds non-public handler methods and orders handlers by priority.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(plugin, listener, method));
            }
        }
    }

    public void callEvent(Event event) {
        for (Handler handler : List.copyOf(handlers)) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    // A failing handler stops the event here by throwing, whereas Bukkit logs the
                    // failure and goes on to the remaining handlers.
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e);
                }
            }
        }
    }
}
