/*
 * Holds four string keys, TransactionId, MerchantId, BusinessId and StoreId, as compile-time
 * constants. The Key annotation that tags them is dropped at compile time.
 */
package com.galrelor.android.api.sales.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CPoyntPaymentServiceTemplateKeys {
    @Retention(RetentionPolicy.SOURCE)
    public static @interface Key {}

    public static @Key final String TRANSACTION_ID = "TransactionId";
    public static @Key final String MERCHANT_ID = "MerchantId";
    public static @Key final String BUSINESS_ID = "BusinessId";
    public static @Key final String STORE_ID = "StoreId";
}
