/*
 * Names three payment kinds as strings, CatalogItem, CatalogPackage and
 * AccountScheduleItemPayment. Their constant names match those of the int set in
 * EScheduleItemPaymentOptionType.
 */
package com.galrelor.android.api.sales.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EScheduleItemPaymentType {
    @Retention(RetentionPolicy.SOURCE)
    public static @interface Type {}

    public static @Type final String CATALOG_ITEM = "CatalogItem";
    public static @Type final String CATALOG_PACKAGE = "CatalogPackage";
    public static @Type final String ACCOUNT_SCHEDULE_ITEM_PAYMENT = "AccountScheduleItemPayment";
}
