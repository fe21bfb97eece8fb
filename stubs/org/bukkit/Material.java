// Stand-in for Bukkit's Material: only the item types the plug-in, its config and the host use.
package org.bukkit;

import java.util.Locale;

public enum Material {
    PLAYER_HEAD, GRAY_STAINED_GLASS_PANE, CHEST, EMERALD, DIAMOND, PAPER;

    /** {@return the material of that name, any case, or null when there is none} */
    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
