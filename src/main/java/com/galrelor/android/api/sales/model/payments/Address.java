/*
 * Holds a postal address made of an array of street lines plus city, state code, postal code and
 * country code, each read and written through plain getters and setters.
 */
package com.galrelor.android.api.sales.model.payments;

public class Address {
    private String[] Street;
    private String City;
    private String StateCode;
    private String PostalCode;
    private String CountryCode;

    /**
     * Wraps a single street line in a new one-element array and replaces any earlier lines; a null
     * argument yields an array holding one null, not a null array.
     */
    public void setStreet(String street){
        this.Street = new String[]{street};
    }

    public String[] getStreet() {
        return Street;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through getStreet.
     */
    public void setStreet(String[] street) {
        this.Street = street;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        this.City = city;
    }

    public String getStateCode() {
        return StateCode;
    }

    public void setStateCode(String stateCode) {
        this.StateCode = stateCode;
    }

    public String getPostalCode() {
        return PostalCode;
    }

    public void setPostalCode(String postalCode) {
        this.PostalCode = postalCode;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        this.CountryCode = countryCode;
    }
}
