/*
 * Three payment method id strings. Here the @StringDef is named Id rather than Key.
 */
package com.galrelor.android.api.sales.model.enums;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CEftPaymentMethodIds {
    public static final String CREDIT_CARD = "CreditCard";
    public static final String BANK_ACCOUNT = "BankAccount";
    public static final String ACCOUNT = "Account";

    @StringDef({CREDIT_CARD, BANK_ACCOUNT, ACCOUNT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Id {
    }
}
