// Stand-in for PacketEvents' MerchantOffer: one trade offer as the client receives it (its uses).
package com.github.retrooper.packetevents.protocol.recipe.data;

public class MerchantOffer {
    private final int uses;
    private int maxUses;

    public MerchantOffer(int uses, int maxUses) {
        this.uses = uses;
        this.maxUses = maxUses;
    }

    public int getUses() {
        return uses;
    }

    public int getMaxUses() {
        return maxUses;
    }

    public void setMaxUses(int maxUses) {
        this.maxUses = maxUses;
    }

    /** Stand-in side: an offer read again from the packet's bytes. */
    public MerchantOffer copy() {
        return new MerchantOffer(uses, maxUses);
    }
}
