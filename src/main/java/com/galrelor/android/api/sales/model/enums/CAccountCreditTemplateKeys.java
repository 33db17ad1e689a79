/*
 * String constants for credit template keys, with a lint-only Key annotation restricting annotated
 * Strings to those three values.
 */
package com.galrelor.android.api.sales.model.enums;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CAccountCreditTemplateKeys {
    public static final String CREDIT = "Credit";
    public static final String CREDIT_EDITABLE_BY_CONSUMERS = "CreditEditableByConsumers";
    public static final String SYNC_PRICE_AND_CREDIT_IN_BUSINESS_MODE = "SyncPriceAndCreditInBusinessMode";

    private final String value;

    private CAccountCreditTemplateKeys(String value) {
        this.value = value;
    }

    /**
     * The constructor is private, so only this class can create instances. toString yields the key
     * string an instance was built with.
     */
    @Override
    public String toString() {
        return this.value;
    }

    @StringDef({CREDIT, CREDIT_EDITABLE_BY_CONSUMERS, SYNC_PRICE_AND_CREDIT_IN_BUSINESS_MODE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Key {
    }
}
