// Stand-in for PacketEvents' merchant offers wrapper: reads copies of a packet's offers, and
// writes a new list back into it.
package com.github.retrooper.packetevents.wrapper.play.server;

import java.util.List;

import com.github.retrooper.packetevents.event.PacketSendEvent;
import com.github.retrooper.packetevents.protocol.recipe.data.MerchantOffer;

public class WrapperPlayServerMerchantOffers {
    private final PacketSendEvent event;
    private List<MerchantOffer> offers;

    public WrapperPlayServerMerchantOffers(PacketSendEvent event) {
        this.event = event;
        this.offers = event.readOffers();
    }

    public List<MerchantOffer> getMerchantOffers() {
        return offers;
    }

    public void setMerchantOffers(List<MerchantOffer> merchantOffers) {
        offers = merchantOffers;
        event.writeOffers(merchantOffers);
    }
}
