/*
 * Describes one purchase record in the reply to postTrackPricingTokenPurchases. It links a pricing
 * token id to a user id and a creation time. This is a plain mutable bean, so the id starts at 0
 * and the user id and time start as null until they are set or decoded.
 */
package com.galrelor.connect.utils.api.dynamicpricing;

import java.util.Date;

public class DspoPurchasedItem {
    private long pricing_token_id;
    private String mb_user_id;
    private Date created_at;

    public long getPricingTokenId() {
        return this.pricing_token_id;
    }

    public void setPricingTokenId(long pricingTokenId) {
        this.pricing_token_id = pricingTokenId;
    }

    public String getMbUserId() {
        return this.mb_user_id;
    }

    public void setMbUserId(String mbUserId) {
        this.mb_user_id = mbUserId;
    }

    public Date getCreatedAt() {
        return this.created_at;
    }

    public void setCreatedAt(Date createdAt) {
        this.created_at = createdAt;
    }
}
