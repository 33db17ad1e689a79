/*
 * Defines one key string and a Key @StringDef that lint checks at compile time only.
 */
package com.galrelor.android.api.sales.model.enums;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CAchPaymentTemplateKeys {
    public static final String TRANSACTION_ID = "TransactionId";

    @StringDef({TRANSACTION_ID})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Key {
    }
}
