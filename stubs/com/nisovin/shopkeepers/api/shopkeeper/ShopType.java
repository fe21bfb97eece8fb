// Stand-in for Shopkeepers' ShopType: the kind of a shop, with the name players see.
package com.nisovin.shopkeepers.api.shopkeeper;

public class ShopType {
    private final String displayName;

    public ShopType(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
