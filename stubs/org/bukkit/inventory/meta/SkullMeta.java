// Stand-in for Bukkit's SkullMeta: the meta of a player head, with the profile it shows.
package org.bukkit.inventory.meta;

import org.bukkit.profile.PlayerProfile;

public class SkullMeta extends ItemMeta {
    private PlayerProfile profile;

    public PlayerProfile getOwnerProfile() {
        return profile;
    }

    public void setOwnerProfile(PlayerProfile profile) {
        this.profile = profile;
    }

    @Override
    public SkullMeta clone() {
        return (SkullMeta) super.clone();
    }
}
