// Stand-in for Bukkit's PlayerProfile: a player's id, name and skin, as a head shows them.
package org.bukkit.profile;

import java.util.UUID;

public class PlayerProfile {
    private final UUID uniqueId;
    private final String name;
    private PlayerTextures textures = new PlayerTextures();

    public PlayerProfile(UUID uniqueId, String name) {
        this.uniqueId = uniqueId;
        this.name = name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        return name;
    }

    /** {@return a copy of the textures; setTextures stores changes} */
    public PlayerTextures getTextures() {
        // Bukkit returns the profile's own textures, so edits apply without setTextures.
        PlayerTextures copy = new PlayerTextures();
        copy.setSkin(textures.getSkin());
        return copy;
    }

    public void setTextures(PlayerTextures textures) {
        this.textures = textures;
    }
}
