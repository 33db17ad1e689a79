/*
 * Twelve credit card template key strings with a Key @StringDef listing each one for lint checks.
 */
package com.galrelor.android.api.sales.model.enums;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CCreditCardTemplateKeys {
    public static final String CARD_TYPE = "CardType";
    public static final String CARD_NAME = "CardName";
    public static final String CARD_LAST_FOUR = "CardLastFour";
    public static final String EXPIRATION_MONTH = "ExpirationMonth";
    public static final String EXPIRATION_YEAR = "ExpirationYear";
    public static final String EXCHANGE_CARD = "ExchangeCard";
    public static final String BILLING_NAME = "BillingName";
    public static final String POSTAL_CODE = "PostalCode";
    public static final String COUNTRY_CODE = "CountryCode";
    public static final String STATE_CODE = "StateCode";
    public static final String CITY = "City";
    public static final String STREET_ADDRESS = "StreetAddress";

    /**
     * The list must stay in step with the constants above.
     */
    @StringDef({CARD_TYPE, CARD_NAME, CARD_LAST_FOUR, EXPIRATION_MONTH, EXPIRATION_YEAR, EXCHANGE_CARD, BILLING_NAME,
        POSTAL_CODE, COUNTRY_CODE, STATE_CODE, CITY, STREET_ADDRESS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Key {
    }
}
