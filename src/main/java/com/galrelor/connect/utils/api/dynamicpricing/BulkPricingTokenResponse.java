/*
 * Decoded body of the bulk pricing-token call: one DynamicPricingToken per token the server
 * returned, or null when the reply omits pricing_tokens.
 */
package com.galrelor.connect.utils.api.dynamicpricing;

public class BulkPricingTokenResponse {
    private DynamicPricingToken[] pricing_tokens;

    public DynamicPricingToken[] getPricingTokens() {
        return pricing_tokens;
    }

    public void setPricingTokens(final DynamicPricingToken[] tokens) {
        this.pricing_tokens = tokens;
    }
}
