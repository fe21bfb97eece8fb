// Stand-in for PacketEvents' PacketSendEvent: a packet on its way to a player's client, carrying
// merchant offers. What the client gets changes only through a wrapper's write plus a re-encode.
package com.github.retrooper.packetevents.event;

import java.util.ArrayList;
import java.util.List;

import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.protocol.recipe.data.MerchantOffer;

public class PacketSendEvent {
    private final PacketType.Play.Server packetType;
    private final Object player;
    private final List<MerchantOffer> offers;
    private List<MerchantOffer> written;
    private boolean reEncode;

    /** Host side: the packet as the server built it. */
    public PacketSendEvent(PacketType.Play.Server packetType, Object player, List<MerchantOffer> offers) {
        this.packetType = packetType;
        this.player = player;
        this.offers = offers;
    }

    public PacketType.Play.Server getPacketType() {
        return packetType;
    }

    @SuppressWarnings("unchecked")
    public <T> T getPlayer() {
        return (T) player;
    }

    public void markForReEncode(boolean reEncode) {
        this.reEncode = reEncode;
    }

    /** Host side: whether the packet is written again before it is sent. */
    public boolean needsReEncode() {
        return reEncode;
    }

    /** Stand-in side: copies of the offers in the packet's bytes, for a wrapper to read. */
    public List<MerchantOffer> readOffers() {
        List<MerchantOffer> copies = new ArrayList<>();
        (written != null ? written : offers).forEach(offer -> copies.add(offer.copy()));
        return copies;
    }

    /** Stand-in side: a wrapper's offers, sent only when the packet is re-encoded. */
    public void writeOffers(List<MerchantOffer> newOffers) {
        written = new ArrayList<>();
        newOffers.forEach(offer -> written.add(offer.copy()));
    }

    /** Host side: the offers the client receives. */
    public List<MerchantOffer> getSentOffers() {
        return reEncode && written != null ? written : offers;
    }
}
