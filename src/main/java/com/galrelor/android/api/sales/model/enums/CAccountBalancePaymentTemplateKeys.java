/*
 * Three template key strings plus a source-retained @StringDef, Key, which lets lint flag String
 * parameters annotated @Key that receive any other value.
 */
package com.galrelor.android.api.sales.model.enums;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CAccountBalancePaymentTemplateKeys {

    public static final String CONSUMER_ID = "ConsumerId";
    public static final String ALLOW_NEGATIVE_BALANCES = "AllowNegativeBalances";
    public static final String KEYS = "Keys";

    @StringDef({CONSUMER_ID, ALLOW_NEGATIVE_BALANCES, KEYS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Key {
    }
}
