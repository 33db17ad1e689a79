/*
 * Key strings for bank account template data, grouped under a Key @StringDef so lint can reject
 * unlisted values.
 */
package com.galrelor.android.api.sales.model.enums;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CBankAccountTemplateKeys {
    public static final String ACCOUNT_NUMBER_LAST_FOUR = "AccountNumberLastFour";
    public static final String ROUTING_NUMBER = "RoutingNumber";
    public static final String ACCOUNT_TYPE = "AccountType";

    @StringDef({ACCOUNT_NUMBER_LAST_FOUR, ROUTING_NUMBER, ACCOUNT_TYPE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Key {
    }
}
