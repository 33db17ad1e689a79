/*
 * Lists the string names of metadata template types as compile-time String constants, grouped by
 * blank lines: catalog and schedule items, kinds of payment, contracts, pricing and taxes. The
 * nested Type annotation only marks which fields belong to the set.
 */
package com.galrelor.android.api.sales.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CMetadataTemplateType {
    /**
     * SOURCE retention means the compiler drops Type, so it cannot be read by reflection at run
     * time and does not limit which strings callers pass.
     */
    @Retention(RetentionPolicy.SOURCE)
    public static @interface Type {}

    public static @Type final String RETAIL = "Retail";
    /**
     * The four schedule item names are the CScheduleItemType values Class, Resource, Appointment
     * and Enrollment with ScheduleItem appended. AddOn has no counterpart here.
     */
    public static @Type final String CLASS_SCHEDULE_ITEM = "ClassScheduleItem";
    public static @Type final String PACKAGE = "Package";
    public static @Type final String PACKAGE_ITEM = "PackageItem";
    public static @Type final String RESOURCE_SCHEDULE_ITEM = "ResourceScheduleItem";
    public static @Type final String APPOINTMENT_SCHEDULE_ITEM = "AppointmentScheduleItem";
    public static @Type final String ENROLLMENT_SCHEDULE_ITEM = "EnrollmentScheduleItem";
    public static @Type final String PRORATE_ITEM = "ProrateItem";
    public static @Type final String SERIES = "Series";
    /**
     * Cash, CreditCard and GiftCard are the same strings as the matching CPaymentMethodType
     * constants, so a bare value does not tell which set it came from.
     */
    public static @Type final String CASH = "Cash";
    public static @Type final String CREDIT_CARD = "CreditCard";
    public static @Type final String BANK_PAYMENT = "BankPayment";
    public static @Type final String GIFT_CARD = "GiftCard";
    public static @Type final String ACCOUNT_CREDIT = "AccountCredit";
    public static @Type final String SERIES_PAYMENT = "SeriesPayment";
    public static @Type final String ACCOUNT_BALANCE_PAYMENT = "AccountBalancePayment";

    public static @Type final String CONTRACT = "Contract";
    public static @Type final String CONTRACT_ITEM = "ContractItem";

    public static @Type final String BALANCE = "Balance";
    public static @Type final String PAYMENT_NOTES = "PaymentNotes";
    public static @Type final String POYNT_TERMINAL = "PoyntTerminal";
    public static @Type final String POYNT_PAYMENT_SERVICE = "PoyntPaymentService";
    public static @Type final String TIP = "Tip";
    public static @Type final String CREDIT_CARD_AUTHENTICATION = "CreditCardAuthentication";

    public static @Type final String ACCOUNT_SERVICE_PRICING_OPTION = "AccountServicePricingOption";
    public static @Type final String SCHEDULE_ITEM_BOOKING = "ScheduleItemBooking";

    public static @Type final String MONETIZATION_TRACKING_TEMPLATE = "MonetizationTrackingTemplate";
    public static @Type final String PRICING = "Pricing";

    public static @Type final String SECURE_PAYMENT = "SecurePayment";
    public static @Type final String ROOM_CHARGE_PAYMENT = "RoomChargePayment";
    public static @Type final String CATALOG_ITEM_NOTES = "CatalogItemNotes";

    public static @Type final String COMMISSION_RECIPIENT = "CommissionRecipient";
    public static @Type final String GIFT_CARD_PAYMENT = "GiftCardPayment";
    public static @Type final String GIFT_CARD_LAYOUT = "GiftCardLayout";

    public static @Type final String REWARDS_PAYMENT = "RewardsPayment";
    /**
     * Taxes, like Retail, is also a key string in CPricingTemplateKeys, so the same text can mean
     * either a template type or a pricing key.
     */
    public static @Type final String TAXES = "Taxes";
}
