/*
 * Holds checkout results in two maps and an order id. No setter or constructor here assigns them,
 * so an instance created with new holds only nulls.
 */
package com.galrelor.android.api.sales.model.pos;

import java.util.Map;

public class SubscriberCheckoutResponse {

	private Map<String, Integer> CartPackageToAccountContract;

	/**
	 * Each key maps to an array of integers, so one key may link to several values.
	 */
	private Map<String, Integer[]> CartServicePricingOptionToAccountServicePricingOptions;

	private String OrderId;

	public Map<String, Integer> getCartPackageToAccountContract() {
		return CartPackageToAccountContract;
	}

	public Map<String, Integer[]> getCartServicePricingOptionToAccountServicePricingOptions() {
		return CartServicePricingOptionToAccountServicePricingOptions;
	}

    private String getOrderId() {
        return OrderId;
    }
}
