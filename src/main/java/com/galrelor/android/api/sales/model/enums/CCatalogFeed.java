/*
 * Two independent lint-checked value sets: ItemType covers the first seven constants and
 * IntroOfferType the last three. Annotating a String with one makes lint reject values from the
 * other.
 */
package com.galrelor.android.api.sales.model.enums;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CCatalogFeed {

    public static final String SERVICE_PRICING_OPTION = "ServicePricingOption";
    public static final String TIP = "Tip";
    public static final String PACKAGE = "Package";
    public static final String RETAIL = "Retail";
    public static final String GIFT_CARD = "GiftCard";
    public static final String ACCOUNT_CREDIT = "AccountCredit";
    public static final String CONTRACT_REGISTRATION_FEE = "ContractRegistrationFee";

    /**
     * These three values belong to IntroOfferType. Here NONE is the literal string "None", not
     * null.
     */
    public static final String NONE = "None";
    public static final String NEW_CONSUMER = "NewConsumer";
    public static final String NEW_AND_RETURNING_CONSUMER = "NewAndReturningConsumer";

    @StringDef({SERVICE_PRICING_OPTION, TIP, PACKAGE, RETAIL, GIFT_CARD, ACCOUNT_CREDIT,CONTRACT_REGISTRATION_FEE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
    }
    @StringDef({NONE, NEW_CONSUMER, NEW_AND_RETURNING_CONSUMER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface IntroOfferType {
    }
}
