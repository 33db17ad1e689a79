/*
 * Holds twenty-eight string keys for series metadata as compile-time constants. They cover
 * activation and expiration dates, session count and duration, scheduling limits, commission and
 * pay rules, dynamic pricing, service categories, intro offers and reconciliation schedule items.
 */
package com.galrelor.android.api.sales.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CSeriesTemplateKeys {
    /**
     * The annotation is kept only in source, so it marks the group for readers and has no effect
     * at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public static @interface Key {}

    public static @Key final String EXPIRATION_DATE = "ExpirationDate";
    public static @Key final String ACTIVATION_DATE = "ActivationDate";
    public static @Key final String ACTIVATION_TYPE = "ActivationType";
    public static @Key final String FIXED_ACTIVATION_DATE = "FixedActivationDate";
    public static @Key final String PRODUCT_NOTES = "ProductNotes";
    /**
     * Refer to these two keys by SERES_TYPE and SERES_TYPE_ID as declared. Their stored texts are
     * SeriesType and SeriesTypeId.
     */
    public static @Key final String SERES_TYPE = "SeriesType";
    public static @Key final String SERES_TYPE_ID = "SeriesTypeId";
    public static @Key final String SESSION_COUNT = "SessionCount";
    public static @Key final String DURATION_TYPE = "DurationType";
    public static @Key final String DURATION_VALUE = "DurationValue";
    /**
     * The stored key text is ConfigureSessionTypeId, without the d that ConfiguredStaffId has, so
     * any lookup must use this exact string.
     */
    public static @Key final String CONFIGURED_SESSION_TYPE_ID = "ConfigureSessionTypeId";
    public static @Key final String CONFIGURED_STAFF_ID = "ConfiguredStaffId";
    /**
     * This has the same text as COMMISSION_TYPE in CRetailProductTemplateKeys.
     */
    public static @Key final String COMMISSION_TYPE = "CommissionType";
    public static @Key final String MAXIMUM_SCHEDULINGS_PER_WEEK = "MaximumSchedulingsPerWeek";
    public static @Key final String MAXIMUM_SCHEDULINGS_PER_DAY = "MaximumSchedulingsPerDay";
    public static @Key final String STAFF_GETS_PAID_FOR_CONSUMER = "StaffGetsPaidForConsumer";
    public static @Key final String PAYS_FOR_SERVICE_CATEGORIES = "PaysForServiceCategories";
    public static @Key final String DYNAMIC_PRICING = "DynamicPricing";
    public static @Key final String DYNAMIC_PRICING_TOKEN = "DynamicPricingToken";
    public static @Key final String SERVICE_CATEGORY_ID = "ServiceCategoryId";
    public static @Key final String SERVICE_CATEGORY_TYPE = "ServiceCategoryType";
    public static @Key final String INTRO_OFFER_TYPE = "IntroOfferType";
    public static @Key final String PRIORITY = "Priority";
    public static @Key final String RECONCILIATION_SCHEDULE_ITEM_ID = "ReconciliationScheduleItemId";
    public static @Key final String RECONCILIATION_SCHEDULE_ITEM_TYPE = "ReconciliationScheduleItemType";
    public static @Key final String ALLOW_CONSECUTIVE_SCHEDULING = "AllowConsecutiveScheduling";
    public static @Key final String DAY_OF_MONTH_SCHEDULING_CAN_START = "DayOfMonthSchedulingCanStart";
    public static @Key final String PER_SESSIONS_PRICING = "PerSessionPricing";
}
