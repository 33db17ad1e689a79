/*
 * Numbers six payment target kinds as int constants. Values 0 to 2 repeat the names and numbers of
 * EScheduleItemPaymentOptionType, and values 3 to 5 add cart id variants of those three in the
 * same order.
 */
package com.galrelor.android.api.sales.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EIntendedScheduleItemPaymentType {
    @Retention(RetentionPolicy.SOURCE)
    public static @interface Type {}

    public static @Type final int CATALOG_ITEM = 0;
    public static @Type final int CATALOG_PACKAGE = 1;
    public static @Type final int ACCOUNT_SCHEDULE_ITEM_PAYMENT = 2;
    public static @Type final int CART_ITEM_ID = 3;
    public static @Type final int CART_PACKAGE_ID = 4;
    public static @Type final int CART_ACCOUNT_SCHEDULE_ITEM_PAYMENT_ID = 5;
}
