/*
 * Holds two notification type strings, ContractAgreement and PurchaseReceipt, as compile-time
 * constants tagged by a Type annotation that is kept only in source.
 */
package com.galrelor.android.api.sales.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EMarketplaceNotificationType {
    @Retention(RetentionPolicy.SOURCE)
    public static @interface Type {}

    public static @Type final String CONTRACT_AGREEMENT = "ContractAgreement";
    public static @Type final String PURCHASE_RECEIPT = "PurchaseReceipt";
}
