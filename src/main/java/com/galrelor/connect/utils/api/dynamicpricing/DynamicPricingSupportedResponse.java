/*
 * Carries the reply's single boolean flag; a new instance reads false until setSupported stores
 * another value.
 */
package com.galrelor.connect.utils.api.dynamicpricing;

/**
 * Reply of dynamic_pricing_locations/supported for a lat/lng.
 */
public class DynamicPricingSupportedResponse {
    private boolean supported;

    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }
}
