/*
 * Wraps the user and token pairs that postTrackPricingTokenPurchases converts to JSON as its POST
 * body.
 */
package com.galrelor.connect.utils.api.dynamicpricing;

public class TrackDspoPurchaseRequest {
    private UserDspoIdentifier[] mb_data;

    public UserDspoIdentifier[] getMbData() { return this.mb_data; }

    public void setMbData(UserDspoIdentifier[] mbData) {
        this.mb_data = mbData;
    }
}
