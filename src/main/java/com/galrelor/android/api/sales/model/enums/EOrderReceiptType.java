/*
 * Holds three receipt type strings, Merchant, Customer and Gift, as compile-time constants tagged
 * by a Key annotation that is discarded at compile time.
 */
package com.galrelor.android.api.sales.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EOrderReceiptType {
    @Retention(RetentionPolicy.SOURCE)
    public static @interface Key {}

    public static @Key final String MERCHANT = "Merchant";
    public static @Key final String CUSTOMER = "Customer";
    public static @Key final String GIFT = "Gift";
}
