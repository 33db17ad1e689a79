/*
 * Plain holder for a shipping destination's city, country code, postal code, state code and street
 * lines, each null until set.
 */
package com.galrelor.android.api.sales.model.pos;

public class ShippingAddress {
	private String City;
	private String CountryCode;
	private String PostalCode;
	private String StateCode;
	/**
	 * Street is an array so that several address lines can be kept; the setter stores the given
	 * array itself, not a copy.
	 */
	private String[] Street;

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getCountryCode() {
		return CountryCode;
	}

	public void setCountryCode(String countryCode) {
		CountryCode = countryCode;
	}

	public String getPostalCode() {
		return PostalCode;
	}

	public void setPostalCode(String postalCode) {
		PostalCode = postalCode;
	}

	public String getStateCode() {
		return StateCode;
	}

	public void setStateCode(String stateCode) {
		StateCode = stateCode;
	}

	public String[] getStreet() {
		return Street;
	}

	public void setStreet(String[] street) {
		Street = street;
	}
}
