/*
 * Plain holder for one shipping charge: destination address, handling and shipping prices, a name,
 * a provider string and the package weight.
 */
package com.galrelor.android.api.sales.model.pos;

import java.math.BigDecimal;

public class ShippingItem {
	private ShippingAddress Address;
	/**
	 * Prices are BigDecimal so monetary values keep exact decimal digits; both stay null when
	 * unset, so callers summing them must check for null first.
	 */
	private BigDecimal HandlingPrice;
	private String Name;
	private BigDecimal ShippingPrice;
	private String ShippingServiceProvider;
	/**
	 * The field shares its name with its type; Java reads the name as the type in declarations and
	 * as the field in expressions, so both coexist.
	 */
	private ShippingWeight ShippingWeight;

	public ShippingAddress getAddress() {
		return Address;
	}

	public void setAddress(ShippingAddress address) {
		Address = address;
	}

	public BigDecimal getHandlingPrice() {
		return HandlingPrice;
	}

	public void setHandlingPrice(BigDecimal handlingPrice) {
		HandlingPrice = handlingPrice;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public BigDecimal getShippingPrice() {
		return ShippingPrice;
	}

	public void setShippingPrice(BigDecimal shippingPrice) {
		ShippingPrice = shippingPrice;
	}

	public String getShippingServiceProvider() {
		return ShippingServiceProvider;
	}

	public void setShippingServiceProvider(String shippingServiceProvider) {
		ShippingServiceProvider = shippingServiceProvider;
	}

	public ShippingWeight getShippingWeight() {
		return ShippingWeight;
	}

	public void setShippingWeight(ShippingWeight shippingWeight) {
		ShippingWeight = shippingWeight;
	}
}
