// Stand-in for Bukkit's PlayerTextures: where a profile's skin is fetched from.
package org.bukkit.profile;

import java.net.URL;

public class PlayerTextures {
    private URL skin;

    public URL getSkin() {
        return skin;
    }

    public void setSkin(URL skin) {
        this.skin = skin;
    }
}
