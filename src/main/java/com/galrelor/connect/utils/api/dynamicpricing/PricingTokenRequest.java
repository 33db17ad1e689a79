/*
 * Wraps the single site and class pair that getPricingToken converts to JSON as its POST body.
 */
package com.galrelor.connect.utils.api.dynamicpricing;

public class PricingTokenRequest {
    private SiteClassIdentifier mb_data;

    public SiteClassIdentifier getClassData() {
        return mb_data;
    }

    public void setClassData(final SiteClassIdentifier classData) {
        this.mb_data = classData;
    }
}
