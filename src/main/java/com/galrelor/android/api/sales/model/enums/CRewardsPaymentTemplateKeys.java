/*
 * Holds six string keys, from ConsumerId and Balance to PointValue and RequireFullPayment, as
 * compile-time constants under a source-only Key annotation.
 */
package com.galrelor.android.api.sales.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CRewardsPaymentTemplateKeys {
    @Retention(RetentionPolicy.SOURCE)
    public static @interface Key {}

    public static @Key final String CONSUMER_ID = "ConsumerId";
    /**
     * This is the same text as the BALANCE template type name in CMetadataTemplateType.
     */
    public static @Key final String BALANCE = "Balance";
    public static @Key final String MINIMUM_CONSUMPTION_AMOUNT = "MinimumConsumptionAmount";
    public static @Key final String POINT_VALUE = "PointValue";
    public static @Key final String POINTS = "Points";
    public static @Key final String REQUIRE_FULL_PAYMENT = "RequireFullPayment";
}
