/*
 * Numbers three payment option kinds 0 to 2. EScheduleItemPaymentType gives the same three names
 * as strings, and EIntendedScheduleItemPaymentType reuses these numbers.
 */
package com.galrelor.android.api.sales.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EScheduleItemPaymentOptionType {
    @Retention(RetentionPolicy.SOURCE)
    public static @interface Type {}

    public static @Type final int CATALOG_ITEM = 0;
    public static @Type final int CATALOG_PACKAGE = 1;
    public static @Type final int ACCOUNT_SCHEDULE_ITEM_PAYMENT = 2;
}
