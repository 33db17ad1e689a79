/*
 * Mutable holder for two sign-up choices: the newsletter opt-in and a country code.
 */
package com.galrelor.domain;

public class CreateAccountDataModel {
    private boolean         optIntoNewsletters;
    private String          countryOfOrigin;

    /**
     * countryCode is stored as the country of origin without checking, so its format is whatever
     * the caller passes in.
     */
    public CreateAccountDataModel(boolean optIntoNewsletters, String countryCode) {
        this.optIntoNewsletters = optIntoNewsletters;
        this.countryOfOrigin = countryCode;
    }

    public boolean isOptIntoNewsletters() {
        return optIntoNewsletters;
    }

    public void setOptIntoNewsletters(boolean optIntoNewsletters) {
        this.optIntoNewsletters = optIntoNewsletters;
    }

    public String getCountryOfOrigin() {
        return countryOfOrigin;
    }

    public void setCountryOfOrigin(String countryOfOrigin) {
        this.countryOfOrigin = countryOfOrigin;
    }

}
