// Stand-in for Bukkit's Plugin: a loaded plug-in as others see it.
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {
    String getName();

    boolean isEnabled();

    Logger getLogger();
}
