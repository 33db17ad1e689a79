/*
 * Four gift card payment key strings under a lint-only Key @StringDef. "ExternalId" also appears
 * in CGiftCardTemplateKeys.
 */
package com.galrelor.android.api.sales.model.enums;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CGiftCardPaymentTemplateKeys {
    public static final String EXTERNAL_ID = "ExternalId";
    public static final String PURCHASED_IN_CONSUMER_MODE = "PurchasedInConsumerMode";
    public static final String GIFT_CARD_ID = "GiftCardId";
    public static final String SUBSCRIBER_ID = "SubscriberId";

    @StringDef({EXTERNAL_ID, PURCHASED_IN_CONSUMER_MODE, GIFT_CARD_ID, SUBSCRIBER_ID})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Key {
    }
}
