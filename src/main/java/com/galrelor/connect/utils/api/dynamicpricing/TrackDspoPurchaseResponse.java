/*
 * Decoded reply of postTrackPricingTokenPurchases, with one DspoPurchasedItem per purchase the
 * server recorded.
 */
package com.galrelor.connect.utils.api.dynamicpricing;

public class TrackDspoPurchaseResponse {
    private DspoPurchasedItem[] purchases;

    public DspoPurchasedItem[] getPurchases() {
        return this.purchases;
    }

    public void setPurchases(final DspoPurchasedItem[] purchases) {
        this.purchases = purchases;
    }
}
